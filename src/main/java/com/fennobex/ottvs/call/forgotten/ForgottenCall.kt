package com.fennobex.ottvs.call.forgotten

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Asks the server to send password-reset instructions to the account with this e-mail or phone. */
class ForgottenCall(login: String) :
    Call<ForgottenCall.Response>(Response::class.java, hashMapOf("Login" to login)) {
    override fun endpoint() = "/Forgotten"

    data class Response(@SerializedName("ForgottenResult") val forgottenResult: ForgottenResult?)

    data class ForgottenResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null
    )
}
