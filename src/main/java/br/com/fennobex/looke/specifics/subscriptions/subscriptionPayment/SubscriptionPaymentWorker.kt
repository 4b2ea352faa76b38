/*
 * Loads a subscription plan and one of its sub-plans by id, enrolls a user in a subscription with
 * optionally encrypted card data, and logs a user in. Every method wraps a call through the
 * injected service and maps the response. An empty or unmatched response is turned into a typed
 * exception, which is reported with the current user id before it fails the stream. Login writes
 * to the shared OTTVS state instead of returning the result.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionPayment

import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.misc.exceptions.EncriptaException
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.enrollsubscribe.EnrollSubscribeCall
import com.fennobex.ottvs.call.getSubscriptionPlan.GetSubscriptionPlanCall
import com.fennobex.ottvs.call.getSubscriptionSubPlan.GetSubscriptionSubPlanCall
import com.fennobex.ottvs.call.loginEssentials.LoginEssentialsCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.SubscriptionPlan
import com.fennobex.ottvs.models.SubscriptionSubPlan
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService

import io.reactivex.rxjava3.core.Observable

/**
 * The service defaults to RemoteService. Passing another IService changes where every call in this
 * class goes.
 */
class SubscriptionPaymentWorker(private val service: IService = RemoteService()) {

    fun fetch(
        subscriptionPlanId: Int,
        subscriptionSubPlanId: Int
    ): Observable<Pair<SubscriptionPlan, SubscriptionSubPlan>> {
        // The sub-plan request starts only after the plan has arrived. An error from either
        // request ends the stream, so a pair is emitted only when both lookups succeed.
        return fetchSubscriptionPlan(subscriptionPlanId)
            .flatMap { subscriptionPlan ->
                fetchSubscriptionSubPlan(
                    subscriptionPlanId,
                    subscriptionSubPlanId
                ).map { subscriptionSubPlan ->
                    Pair(subscriptionPlan, subscriptionSubPlan)
                }
            }
            .map { it }
    }

    private fun fetchSubscriptionPlan(subscriptionPlanId: Int): Observable<SubscriptionPlan> {
        // All plans are requested and the first one whose id matches is kept. A null result, a
        // null list or no match throws inside map, and RxJava delivers that as onError.
        return service.execute(GetSubscriptionPlanCall())
            .map {
                (it.getSubscriptionPlanResult?.subscriptionPlans?.firstOrNull { it.id == subscriptionPlanId }
                    ?: throw EncriptaException.FetchSubscriptionPlanException("Invalid state", null)
                        .also {
                            // The exception is reported to Crashlytics with the current user id
                            // before it is thrown.
                            it.registerCrashlytics(
                                message = it.message,
                                userId = OTTVS.currentUserId
                            )
                        })
            }
    }

    private fun fetchSubscriptionSubPlan(
        subscriptionPlanId: Int,
        subscriptionSubPlanId: Int
    ): Observable<SubscriptionSubPlan> {
        // Sub-plans are requested per plan id and filtered the same way as plans.
        return service.execute(GetSubscriptionSubPlanCall(subscriptionPlanId))
            .map {
                (it.getSubscriptionSubPlanResult?.subscriptionSubPlans?.firstOrNull { it.id == subscriptionSubPlanId }
                    ?: throw EncriptaException.FetchSubscriptionSubPlanException("Invalid state", null)
                        .also {
                            it.registerCrashlytics(
                                message = it.message,
                                userId = OTTVS.currentUserId
                            )
                        })
            }
    }

    fun performSubscribe(
        userId: Int,
        subscriptionPlanId: Int,
        subscriptionSubPlanId: Int,
        cardNumber: String?,
        cardHolder: String?,
        securityCode: String?,
        cardExpirationMonth: Int?,
        cardExpirationYear: Int?,
        giftCode: String? = null
    ): Observable<Int> {
        // These stay null unless both the card number and the security code are given, so an
        // enrollment without a card sends nulls for both.
        var cryptoCardNumber: String? = null
        var cryptoSecurityCode: String? = null

        if (cardNumber != null && securityCode != null) {
            // Spaces are stripped before encryption, so "1234 5678" becomes "12345678". The
            // ciphertext is then sent as a hex string.
            val crypto = EncriptaCrypto(userId = OTTVS.currentUserId)
            cryptoCardNumber = crypto.byteArrayToHex(
                crypto.encrypt(
                    cardNumber.replace(
                        " ",
                        ""
                    )
                )
            )!!
            cryptoSecurityCode = crypto.byteArrayToHex(
                crypto.encrypt(
                    securityCode
                )
            )!!
        }

        // Arguments are positional, so the encrypted security code comes before the encrypted card
        // number here.
        return service.execute(
            EnrollSubscribeCall(
                userId, subscriptionPlanId,
                subscriptionSubPlanId, null, cryptoSecurityCode, cryptoCardNumber,
                cardHolder, cardExpirationMonth, cardExpirationYear, giftCode
            )
        )
            .map {
                // A result code of 0 emits the order id. Any other code throws with the server's
                // message, or with "Invalid state" when the message is null.
                when (it.enrollSubscribeResult.result) {
                    0 -> it.enrollSubscribeResult.orderId
                    else -> throw EncriptaException.PerformSubscribeException(
                        it.enrollSubscribeResult.message
                            ?: "Invalid state",
                        null
                    ).also {
                        it.registerCrashlytics(
                            message = it.message,
                            userId = OTTVS.currentUserId
                        )
                    }
                }
            }
    }

    fun fetchUser(username: String, password: String): Observable<Boolean> {
        return service.execute(LoginEssentialsCall(username, password))
            .map {
                // The login result is stored in shared OTTVS state as a side effect, and the
                // stream only reports true. Errors from the call still pass through as onError.
                OTTVS.loginResult = it.loginEssentialsResult
                true
            }
    }
}
