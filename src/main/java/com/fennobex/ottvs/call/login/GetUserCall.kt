package com.fennobex.ottvs.call.login

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.User
import com.google.gson.annotations.SerializedName

/** The registration data of a user. */
class GetUserCall(userId: Int) : Call<GetUserCall.GetUserResponse>(
    GetUserResponse::class.java, hashMapOf("UserId" to userId)
) {
    override fun endpoint() = "/GetUser"

    data class GetUserResponse(@SerializedName("GetUserResult") val getUserResult: GetUserResult?)

    data class GetUserResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null,
        @SerializedName("User") val user: User? = null
    )
}
