/*
 * Confirms a carrier-billed subscription for a phone number with the PIN the carrier sent. The
 * operator is sent as its enum constant name through operator.name, so renaming an OperatorType
 * constant changes what the server receives.
 */
package com.fennobex.ottvs.call.pinCodeSubscription

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.OperatorType
import com.google.gson.annotations.SerializedName

/** Subscribes a phone number to a plan, billed by the carrier, confirmed with the PIN the carrier sent. */
class PinCodeSubscriptionCall(
    planAlias: String,
    phoneNumber: String,
    pinCode: String,
    operator: OperatorType,
    deviceId: String,
    campanha: String
) : Call<PinCodeSubscriptionCall.PinCodeSubscriptionResponse>(
    PinCodeSubscriptionResponse::class.java, hashMapOf(
        "PlanAlias" to planAlias, "PhoneNumber" to phoneNumber, "PinCode" to pinCode, "Operator" to operator.name,
        "DeviceId" to deviceId, "Campanha" to campanha
    )
) {
    override fun endpoint() = "/PinCodeSubscription"

    data class PinCodeSubscriptionResponse(
        @SerializedName("PinCodeSubscriptionResult") val pinCodeSubscriptionResult: PinCodeSubscriptionResult
    )

    /**
     * message defaults to null, and result carries the outcome code.
     */
    data class PinCodeSubscriptionResult(@SerializedName("Result") val result: Int, @SerializedName("Message") val message: String? = null)
}
