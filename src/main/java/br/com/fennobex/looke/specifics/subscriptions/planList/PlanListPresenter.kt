/*
 * Turns a sub-plan response into row view models and hands them to the fragment. The work is
 * posted to the main looper, so the view updates run on the UI thread.
 */
package br.com.fennobex.looke.specifics.subscriptions.planList

import android.os.Handler
import android.os.Looper

import com.fennobex.ottvs.models.SubscriptionSubPlan

class PlanListPresenter: PlanListPresentationLogic {

    var fragment: PlanListDisplayLogic? = null

    override fun presentSubscriptionSubPlan(response: PlanListModels.LoadSubscriptionSubPlan.Response) {
        Handler(Looper.getMainLooper()).post {

            // An error or a null list shows nothing and leaves the previous rows in place.
            if (response.error != null) {
                return@post
            }

            response.subscriptionSubPlans?.map { viewModelFrom(it) }?.let {
                val viewModel = PlanListModels.LoadSubscriptionSubPlan.ViewModel(it)
                fragment?.showSubscriptionSubPlans(viewModel) 
            }
        }
    }

    private fun viewModelFrom(subscriptionSubPlan: SubscriptionSubPlan) : PlanListModels.SubscriptionSubPlanViewModel {
        // Missing names become "Unknown" and missing prices become 0.0.
        return PlanListModels.SubscriptionSubPlanViewModel(subscriptionSubPlan.id, subscriptionSubPlan.googleProductId,subscriptionSubPlan.name ?: "Unknown", subscriptionSubPlan.price ?: 0.0)
    }
}
