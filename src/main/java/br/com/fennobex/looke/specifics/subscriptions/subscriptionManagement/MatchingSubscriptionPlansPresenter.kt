/*
 * Turns a loaded list of subscription sub-plans into row view models and hands them to the display
 * fragment on the main thread. presentPlans posts all its work to the main looper. It maps each
 * sub-plan through viewModelFromSubscriptionPlan and wraps the list in one view model for
 * showPlans.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

import android.os.Handler
import android.os.Looper
import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansDisplayLogic
import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansModels
import com.fennobex.ottvs.models.SubscriptionSubPlan

class MatchingSubscriptionPlansPresenter : MatchingSubscriptionPlansPresentationLogic {
    var fragment: MatchingSubscriptionPlansDisplayLogic? = null

    override fun presentPlans(response: MatchingSubscriptionPlansModels.LoadMatchingSubscriptionSubPlans.Response) {
        // Posting here makes showPlans run on the UI thread whichever thread called presentPlans.
        Handler(Looper.getMainLooper()).post {
            // A null plan list shows nothing, while an empty one still sends an empty view model.
            response.subscriptionSubPlans?.let {
                val subscriptionPlanViewModels = mutableListOf<MatchingSubscriptionPlansModels.SubscriptionPlanViewModel>()
                for (subscriptionPlan in it) {
                    subscriptionPlanViewModels.add(viewModelFromSubscriptionPlan(subscriptionPlan))
                }

                val viewModel = MatchingSubscriptionPlansModels.LoadMatchingSubscriptionPlans.ViewModel(subscriptionPlanViewModels)

                // With no fragment set, the result is dropped.
                fragment?.showPlans(viewModel)
            }
        }
    }

    private fun viewModelFromSubscriptionPlan(subscriptionSubPlan: SubscriptionSubPlan): MatchingSubscriptionPlansModels.SubscriptionPlanViewModel {
        // Copies fields one to one, renaming id to planId, name to title and imgUrl to imageURL.
        return MatchingSubscriptionPlansModels.SubscriptionPlanViewModel(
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
