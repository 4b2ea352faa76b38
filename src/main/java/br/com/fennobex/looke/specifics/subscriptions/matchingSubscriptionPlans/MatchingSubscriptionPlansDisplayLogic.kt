package br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans

/** What the matching plans screen shows. */
interface MatchingSubscriptionPlansDisplayLogic {
    fun showPlans(viewModel: MatchingSubscriptionPlansModels.LoadMatchingSubscriptionPlans.ViewModel)
}
