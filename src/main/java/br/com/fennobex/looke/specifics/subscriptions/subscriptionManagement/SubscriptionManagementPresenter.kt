/*
 * Converts a loaded list of subscription sub-plans into display models and passes them to the
 * attached display on the main thread. presentPlans posts its work to the main looper, maps each
 * plan through viewModelFromSubscriptionPlan, and calls showPlans once with the whole list.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

import android.os.Handler
import android.os.Looper

import com.fennobex.ottvs.models.SubscriptionSubPlan

class SubscriptionManagementPresenter : SubscriptionManagementPresentationLogic {

    /**
     * Nothing here assigns this field; if it is null when the posted block runs, the view model is
     * still built and then dropped.
     */
    var fragment: SubscriptionManagementDisplayLogic? = null

    override fun presentPlans(response: SubscriptionManagementModels.LoadSubscriptionSubPlans.Response) {
        Handler(Looper.getMainLooper()).post {
            // A null plan list skips showPlans entirely, while an empty list still sends a view
            // model with no plans.
            response.subscriptionSubPlans?.let {
                val plansViewModels = it.map { plan ->
                    viewModelFromSubscriptionPlan(plan)
                }
                val viewModel = SubscriptionManagementModels.LoadSubscriptionPlans.ViewModel(plansViewModels)
                fragment?.showPlans(viewModel)
            }
        }
    }

    fun viewModelFromSubscriptionPlan(subscriptionSubPlan: SubscriptionSubPlan): SubscriptionManagementModels.SubscriptionPlanViewModel {

        return SubscriptionManagementModels.SubscriptionPlanViewModel(
                planId = subscriptionSubPlan.id,
                googleProductId = subscriptionSubPlan.googleProductId,
                title = subscriptionSubPlan.name,
                imageURL = subscriptionSubPlan.imgUrl,
                status = subscriptionSubPlan.status,
                bitwiseId = subscriptionSubPlan.bitwiseId,
                price = subscriptionSubPlan.price,
                description = subscriptionSubPlan.description
        )
    }
}
