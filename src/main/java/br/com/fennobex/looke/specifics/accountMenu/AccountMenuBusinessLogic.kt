package br.com.fennobex.looke.specifics.accountMenu

/** What the account menu asks of its interactor; its items act through the host instead. */
interface AccountMenuBusinessLogic
