package com.fennobex.ottvs.call.sendPinCode

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Asks the server to send a carrier subscription PIN code by SMS for the plan to the phone (with country code). */
class SendPinCodeCall(planAlias: String, phoneNumber: String) :
    Call<SendPinCodeCall.Response>(Response::class.java, hashMapOf("PlanAlias" to planAlias, "PhoneNumber" to phoneNumber)) {
    override fun endpoint() = "/SendPinCode"

    data class Response(@SerializedName("SendPinCodeResult") val sendPinCodeResult: SendPinCodeResult?)

    data class SendPinCodeResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null
    )
}
