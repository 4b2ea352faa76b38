package com.fennobex.ottvs.call.enrollsubscribe

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/**
 * Subscribes the user to a sub-plan, paying with a card (number and security code encrypted, hex),
 * a saved card (savedCardId) or a gift code; result 0 gives the order id.
 */
class EnrollSubscribeCall(
    userId: Int,
    subscriptionPlanId: Int,
    subscriptionSubPlanId: Int,
    savedCardId: Int?,
    securityCode: String?,
    cardNumber: String?,
    cardHolder: String?,
    cardExpirationMonth: Int?,
    cardExpirationYear: Int?,
    giftCode: String?
) : Call<EnrollSubscribeCall.EnrollSubscribeResponse>(
    EnrollSubscribeResponse::class.java, hashMapOf(
        "UserId" to userId, "SubscriptionPlanId" to subscriptionPlanId, "SubscriptionSubPlanId" to subscriptionSubPlanId,
        "SavedCardId" to savedCardId, "SecurityCode" to securityCode, "CardNumber" to cardNumber, "CardHolder" to cardHolder,
        "CardExpirationMonth" to cardExpirationMonth, "CardExpirationYear" to cardExpirationYear, "GiftCode" to giftCode
    )
) {
    override fun endpoint() = "/EnrollSubscribe"

    data class EnrollSubscribeResponse(@SerializedName("EnrollSubscribeResult") val enrollSubscribeResult: EnrollSubscribeResult)

    data class EnrollSubscribeResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("OrderId") val orderId: Int,
        @SerializedName("Message") val message: String? = null
    )
}
