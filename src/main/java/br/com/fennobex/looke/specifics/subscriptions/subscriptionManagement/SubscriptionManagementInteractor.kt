/*
 * Fetches subscription sub-plans through SubscriptionPlansWorker and wraps the list or error in a
 * LoadSubscriptionSubPlans response for whichever presenter is attached.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

class SubscriptionManagementInteractor :
    SubscriptionManagementBusinessLogic {

    var presenter: SubscriptionManagementPresentationLogic? = null

    override fun fetchPlans(request: SubscriptionManagementModels.LoadSubscriptionPlans.Request) {
        SubscriptionPlansWorker().fetchSubscriptionsPlans { subscriptionSubPlans, error ->
            val response =
                SubscriptionManagementModels.LoadSubscriptionSubPlans.Response(
                    subscriptionSubPlans,
                    error
                )
            // Null after the fragment's tearDown, so a late result goes nowhere.
            presenter?.presentPlans(response)
        }
    }
}
