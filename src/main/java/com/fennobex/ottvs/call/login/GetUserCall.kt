package com.fennobex.ottvs.call.login

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.User
import com.google.gson.annotations.SerializedName

/** The registration data of a user, named by the user id encrypted with EncriptaCrypto (hex). */
class GetUserCall(encryptedUserIdHex: String) : Call<GetUserCall.GetUserResponse>(
    GetUserResponse::class.java, hashMapOf("UserId" to encryptedUserIdHex)
) {
    override fun endpoint() = "/GetUser"

    data class GetUserResponse(@SerializedName("GetUserResult") val getUserResult: GetUserResult)

    data class GetUserResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null,
        @SerializedName("User") val user: User? = null
    )
}
