/*
 * Groups the data passed along the plan list flow: the request, the response with sub-plans or an
 * error, the screen view model and the per-row view model.
 */
package br.com.fennobex.looke.specifics.subscriptions.planList

import com.fennobex.ottvs.models.SubscriptionSubPlan

class PlanListModels {
    class LoadSubscriptionSubPlan {
        class Request(val subscriptionPlanId: Int)
        class Response(var subscriptionSubPlans: List<SubscriptionSubPlan>?, var error: Throwable?)
        class ViewModel(val subscriptionPlanViewModels: List<SubscriptionSubPlanViewModel>?)
    }

    class LoadingError {
        class ViewModel(val errorMessage: String)
    }

    class SubscriptionSubPlanViewModel(val id: Int, var googleProductId: String?, val name: String, val price: Double)
}
