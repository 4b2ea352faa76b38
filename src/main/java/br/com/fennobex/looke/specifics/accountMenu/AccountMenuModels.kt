/*
 * Empty nesting for the account menu's load request; its view model has no fields.
 */
package br.com.fennobex.looke.specifics.accountMenu

class AccountMenuModels {
    class LoadSomething {
        class ViewModel
    }
}
