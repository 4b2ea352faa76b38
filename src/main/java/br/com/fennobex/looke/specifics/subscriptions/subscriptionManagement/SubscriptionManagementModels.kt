/*
 * Holds the request, response and view-model types that carry subscription data between fragment,
 * interactor and presenter, each nested under the use case it serves. Responses carry a nullable
 * list and a nullable error, and view models carry display fields.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

import com.fennobex.ottvs.models.SubscriptionPlan
import com.fennobex.ottvs.models.SubscriptionSubPlan

class SubscriptionManagementModels {

    class LoadSubscriptionPlans {

        /**
         * Carries no data; the fragment creates it only to satisfy fetchPlans' signature.
         */
        class Request

        class Response(val subscriptionPlans: List<SubscriptionPlan>?, val error: Throwable?)

        class ViewModel(val subscriptionPlanViewModels: List<SubscriptionPlanViewModel>)
    }

    class LoadingError {

        class ViewModel(val errorMessage: String)
    }

    class LoadSubscriptionSubPlans {

        class Request

        class Response(
            val subscriptionSubPlans: List<SubscriptionSubPlan>?,
            val error: Throwable?
        )

        class ViewModel(val subscriptionPlanViewModels: List<SubscriptionSubPlanViewModel>)
    }


    /**
     * The fragment matches planId against each active subscription's subPlanId to hide plans
     * already held.
     */
    class SubscriptionPlanViewModel(
        var planId: Int,
        var googleProductId: String?,
        var title: String?,
        var imageURL: String?,
        var status: Int?,
        var bitwiseId: Int?,
        var price: Double?,
        var description: String?
        )

    class SubscriptionSubPlanViewModel(
        var planId: Int,
        var googleProductId: String?,
        var name: String?,
        var imageURL: String?,
        var status: Int?,
        var bitwiseId: Int?,
        )
}
