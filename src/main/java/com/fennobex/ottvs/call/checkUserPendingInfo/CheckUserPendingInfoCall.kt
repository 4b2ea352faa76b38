package com.fennobex.ottvs.call.checkUserPendingInfo

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Asks whether the user (id encrypted with EncriptaCrypto, hex) still has registration data to fill in. */
class CheckUserPendingInfoCall(encryptedUserIdHex: String) :
    Call<CheckUserPendingInfoCall.Response>(Response::class.java, hashMapOf("UserId" to encryptedUserIdHex)) {
    override fun endpoint() = "/CheckUserPendingInfo"

    data class Response(@SerializedName("CheckUserPendingInfoResult") val checkUserPendingInfoResult: CheckUserPendingInfoResult)

    /** [pendingFields] names the registration fields still empty ([hasPendingInfo] when any). */
    data class CheckUserPendingInfoResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null,
        @SerializedName("HasPendingInfo") val hasPendingInfo: Boolean = false,
        @SerializedName("PendingFields") val pendingFields: List<String>? = null
    )
}
