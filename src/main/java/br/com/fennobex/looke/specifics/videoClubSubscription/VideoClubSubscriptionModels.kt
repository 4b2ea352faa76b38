/*
 * Holds the data types passed along the plan and sub-plan flow. Request objects go from fragment
 * to interactor, Response objects wrap library plans or an error, and ViewModel objects carry the
 * reduced fields the fragment shows.
 */
package br.com.fennobex.looke.specifics.videoClubSubscription

import com.fennobex.ottvs.models.SubscriptionPlan
import com.fennobex.ottvs.models.SubscriptionSubPlan

class VideoClubSubscriptionModels {
    // ViewModels

    class SubscriptionPlanViewModel(var planId: Int, var title: String?, var imageURL: String?, var status: Int?, var bitwiseId: Int?)

    /**
     * price is a plain Double, which the fragment formats in the default locale's currency.
     */
    class SubscriptionSubPlanViewModel(val id: Int, val name: String, val price: Double)

    // Use Cases

    class LoadSubscriptionPlans {
        class Request()

        /**
         * The list and the error are both nullable, so a receiver has to check each one.
         */
        class Response(val subscriptionPlans: List<SubscriptionPlan>?, val error: Throwable?)

        class ViewModel(val subscriptionPlanViewModels: List<SubscriptionPlanViewModel>)
    }

    class LoadSubscriptionSubPlans {
        /**
         * The id is taken from SubscriptionPlanViewModel.planId of the plan currently shown.
         */
        class Request(val subscriptionPlanId: Int)

        class Response(var subscriptionSubPlans: List<SubscriptionSubPlan>?, var error: Throwable?)

        class ViewModel(val subscriptionPlanViewModels: List<SubscriptionSubPlanViewModel>)
    }

    class LoadingError {
        class ViewModel(val errorMessage: String)
    }
}
