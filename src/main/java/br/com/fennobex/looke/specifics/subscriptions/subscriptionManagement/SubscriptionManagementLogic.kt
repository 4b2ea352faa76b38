package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

/** What the subscription management screen shows. */
interface SubscriptionManagementDisplayLogic {
    fun showPlans(viewModel: SubscriptionManagementModels.LoadSubscriptionPlans.ViewModel)
}

/** What the subscription management screen asks for. */
interface SubscriptionManagementBusinessLogic {
    fun fetchPlans(request: SubscriptionManagementModels.LoadSubscriptionPlans.Request)
}

/** Turns the interactor's answers into what the screen shows. */
interface SubscriptionManagementPresentationLogic {
    fun presentPlans(response: SubscriptionManagementModels.LoadSubscriptionSubPlans.Response)
}
