/*
 * Holds the request, response and view model types passed between fragment, interactor and
 * presenter for loading plans and sub-plans, plus a view model for an error message. Each response
 * carries a nullable list and a nullable error.
 */
package br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans

import br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement.SubscriptionManagementModels
import com.fennobex.ottvs.models.SubscriptionPlan
import com.fennobex.ottvs.models.SubscriptionSubPlan

class MatchingSubscriptionPlansModels {

    class LoadMatchingSubscriptionPlans {

        class Request()

        class Response(val subscriptionPlans: List<SubscriptionPlan>?, val error: Throwable?)

        class ViewModel(val subscriptionPlanViewModels: List<SubscriptionPlanViewModel>)
    }

    class LoadMatchingSubscriptionSubPlans {

        class Request()

        class Response(val subscriptionSubPlans: List<SubscriptionSubPlan>?, val error: Throwable?)

        /**
         * Uses the sub-plan view model from SubscriptionManagementModels, not the one declared in
         * this class.
         */
        class ViewModel(val subscriptionPlanViewModels: List<SubscriptionManagementModels.SubscriptionSubPlanViewModel>)
    }

    /**
     * The fragment matches planId against active subscriptions' subPlanId, filters tiers with
     * bitwiseId and sends googleProductId to the purchase.
     */
    class SubscriptionPlanViewModel(var planId: Int, var googleProductId: String?, var title: String?, var imageURL: String?, var status: Int?, var bitwiseId: Int?, var price: Double?, var description: String?)

    class SubscriptionSubPlanViewModel(var planId: Int, var googleProductId: String?, var name: String?, var imageURL: String?, var status: Int?, var bitwiseId: Int?)

    class LoadingError {

        class ViewModel(val errorMessage: String)
    }
}
