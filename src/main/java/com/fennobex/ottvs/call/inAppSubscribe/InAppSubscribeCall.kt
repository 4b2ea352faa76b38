package com.fennobex.ottvs.call.inAppSubscribe

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/**
 * Registers a Google Play subscription purchase with the server: its token and the store's
 * product id; the server checks the token with the store and gives the order id (result 0).
 */
class InAppSubscribeCall(userId: Int, paymentToken: String, inAppSubscriptionPlanId: String) :
    Call<InAppSubscribeCall.InAppSubscribeResponse>(
        InAppSubscribeResponse::class.java,
        hashMapOf("UserId" to userId, "PaymentToken" to paymentToken, "InAppSubscriptionPlanId" to inAppSubscriptionPlanId)
    ) {
    override fun endpoint() = "/InAppSubscribe"

    data class InAppSubscribeResponse(@SerializedName("InAppSubscribeResult") val inAppSubscribeResult: InAppSubscribeResult?)

    data class InAppSubscribeResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("OrderId") val orderId: String? = null,
        @SerializedName("Message") val message: String? = null
    )
}
