/*
 * Asks the server for the sub-plans of the requested plan and passes them, along with any call
 * error, straight to the presenter from inside the call's completion.
 */
package br.com.fennobex.looke.specifics.subscriptions.planList

import com.fennobex.ottvs.call.getSubscriptionSubPlan.GetSubscriptionSubPlanCall

/** Fetches the sub-plans of one plan. */
class PlanListInteractor : PlanListBusinessLogic {

    var presenter: PlanListPresentationLogic? = null

    override fun fetchSubscriptionSubPlans(request: PlanListModels.LoadSubscriptionSubPlan.Request) {
        GetSubscriptionSubPlanCall(request.subscriptionPlanId).execute { result ->
            val subPlans = result.response?.getSubscriptionSubPlanResult?.subscriptionSubPlans
            // The list and the error may both be null, and nothing is shown if no presenter was
            // assigned before the call finished.
            presenter?.presentSubscriptionSubPlan(PlanListModels.LoadSubscriptionSubPlan.Response(subPlans, result.error))
        }
    }
}
