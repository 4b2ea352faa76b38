/*
 * Holds a settable presenter reference for the account menu and defines no operations.
 */
package br.com.fennobex.looke.specifics.accountMenu

class AccountMenuInteractor : AccountMenuBusinessLogic {
    var presenter: AccountMenuPresenter? = null
}
