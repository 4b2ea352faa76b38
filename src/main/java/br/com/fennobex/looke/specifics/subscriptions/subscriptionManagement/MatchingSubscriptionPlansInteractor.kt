/*
 * Loads the sub-plans of every plan through the worker and hands the whole result, or its error,
 * to the presenter in a single response.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansModels
import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansWorker

/** Fetches every plan's sub-plans for the matching plans screen. */
class MatchingSubscriptionPlansInteractor : MatchingSubscriptionPlansBusinessLogic {

    /**
     * Must be assigned before fetchPlans. If it is still null when the worker completes, the
     * result is dropped.
     */
    var presenter: MatchingSubscriptionPlansPresentationLogic? = null

    override fun fetchPlans(request: MatchingSubscriptionPlansModels.LoadMatchingSubscriptionPlans.Request) {
        // The worker fetches across all plans on its own.
        MatchingSubscriptionPlansWorker().fetchSubscriptionsPlans { subscriptionSubPlans, error ->
            presenter?.presentPlans(MatchingSubscriptionPlansModels.LoadMatchingSubscriptionSubPlans.Response(subscriptionSubPlans, error))
        }
    }
}
