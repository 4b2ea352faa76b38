package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansModels

/** What the matching plans screen asks for. */
interface MatchingSubscriptionPlansBusinessLogic {
    fun fetchPlans(request: MatchingSubscriptionPlansModels.LoadMatchingSubscriptionPlans.Request)
}

/** Turns the interactor's answers into what the matching plans screen shows. */
interface MatchingSubscriptionPlansPresentationLogic {
    fun presentPlans(response: MatchingSubscriptionPlansModels.LoadMatchingSubscriptionSubPlans.Response)
}
