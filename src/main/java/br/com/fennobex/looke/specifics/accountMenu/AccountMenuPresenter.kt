/*
 * Holds a settable reference to the screen it reports to and has no methods.
 */
package br.com.fennobex.looke.specifics.accountMenu

class AccountMenuPresenter {
    var fragment: AccountMenuDisplayLogic? = null
}
