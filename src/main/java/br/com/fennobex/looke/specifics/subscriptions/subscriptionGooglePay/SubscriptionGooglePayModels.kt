/*
 * Groups the request, response and view-model shapes of each subscription use case as nested
 * classes, so callers name them as, for example,
 * SubscriptionGooglePayModels.PerformSubscribe.Response.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay

import com.fennobex.ottvs.models.User

class SubscriptionGooglePayModels {

    class PerformSubscribe {

        class Request(
            val userId: Int,
            val paymentToken: String,
            val inAppSubscriptionPlanId: String
        )

        /**
         * Filled by the interactor with an order id, an error or both from the worker;
         * checkPurchase always passes a null error.
         */
        class Response(
            var orderId: String?,
            var error: Throwable?
        )

        class ViewModel(
            val orderId: String,
        )
    }

    class UpdateContractAgreement{
        class Request(
            val userId: Int
        )

        class Response(
            val error: Throwable?
        )

        class ViewModel(
        )
    }

    class LoadFullUser{
        class Request(
            val username: String,
            val password: String
        )

        class Response(
            var user: User?,
            var error: Throwable?
        )

        class ViewModel(
            var user: User?
        )
    }

    class LoadingError {
        /**
         * Carries either literal text or a string resource id; each interactor call sets only one
         * of them and leaves the other null.
         */
        class ViewModel(
            val errorMessage: String? = null,
            val errorMessageId: Int? = null
        )
    }

}
