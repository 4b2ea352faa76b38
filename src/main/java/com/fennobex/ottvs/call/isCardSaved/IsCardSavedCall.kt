package com.fennobex.ottvs.call.isCardSaved

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** The masked number of the card the user saved, named by the encrypted user id (hex). */
class IsCardSavedCall(encryptedUserIdHex: String) : Call<IsCardSavedCall.IsCardSavedResponse>(
    IsCardSavedResponse::class.java, hashMapOf("UserId" to encryptedUserIdHex)
) {
    override fun endpoint() = "/IsCardSaved"

    data class IsCardSavedResponse(@SerializedName("IsCardSavedResult") val isCardSavedResult: IsCardSavedResult?)

    data class IsCardSavedResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null,
        @SerializedName("CardNumberMasked") val cardNumberMasked: String? = null
    )
}
