package br.com.fennobex.looke.specifics.accountMenu

/** What the account menu's presenter hands to the screen. */
interface AccountMenuDisplayLogic {
    fun showSomething(viewModel: AccountMenuModels.LoadSomething.ViewModel)
}
