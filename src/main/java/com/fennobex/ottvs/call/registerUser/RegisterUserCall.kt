package com.fennobex.ottvs.call.registerUser

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.UserFields
import com.google.gson.annotations.SerializedName

/** Creates an account from the sign-up's [userFields]; its username (the e-mail) and password then sign in. */
class RegisterUserCall(userFields: UserFields) :
    Call<RegisterUserCall.Response>(Response::class.java, hashMapOf("UserFields" to userFields)) {
    override fun endpoint() = "/RegisterUser"

    data class Response(@SerializedName("RegisterUserResult") val registerUserResult: RegisterUserResult?)

    data class RegisterUserResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null,
        @SerializedName("UserId") val userId: Int? = null
    )
}
