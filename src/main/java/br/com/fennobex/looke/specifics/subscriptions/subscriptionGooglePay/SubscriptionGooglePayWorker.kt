package br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.inAppSubscribe.InAppSubscribeCall
import com.fennobex.ottvs.call.loginEssentials.LoginEssentialsCall
import com.fennobex.ottvs.exceptions.OTTVSInvalidResultException
import com.fennobex.ottvs.models.User

/** The server side of a Google Play subscription: registering the purchase, reloading the user. */
class SubscriptionGooglePayWorker {

    /** Hands the purchase token to the server; the completion gets the order id or the error. */
    fun performSubscribe(userId: Int, purchaseToken: String, googleProductId: String, completion: (String?, Throwable?) -> Unit) {
        InAppSubscribeCall(userId, purchaseToken, googleProductId).execute { result ->
            val answer = result.response?.inAppSubscribeResult
            when {
                result.error != null -> completion(null, result.error)
                answer?.result == 0 -> completion(answer.orderId, null)
                else -> completion(null, OTTVSInvalidResultException(answer?.result ?: -1, answer?.message ?: "Invalid state"))
            }
        }
    }

    /** Signs in again, so the login result carries the new subscription; the completion gets the user. */
    fun fetchUser(username: String, password: String, completion: (User?, Throwable?) -> Unit) {
        LoginEssentialsCall(username, password).execute { result ->
            val answer = result.response?.loginEssentialsResult
            when {
                result.error != null -> completion(null, result.error)
                answer?.result == 0 -> {
                    OTTVS.loginResult = answer
                    completion(answer.user, null)
                }
                else -> completion(null, OTTVSInvalidResultException(answer?.result ?: -1, answer?.message ?: "Invalid state"))
            }
        }
    }
}
