/*
 * Looks up one gift code for a user, sending the code under the key "Funcode". The answer nests
 * FuncodeDetails inside GetFuncodeDetailsResult, which sits inside the response.
 */
package com.fennobex.ottvs.call.getFunCodeDetails

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.FuncodeDetails
import com.google.gson.annotations.SerializedName

/** Looks up a gift code for the user; result 0 and its details when the server knows it. */
class GetFuncodeDetailsCall(userId: Int, giftCode: String) : Call<GetFuncodeDetailsCall.GetFuncodeDetailsResponse>(
    GetFuncodeDetailsResponse::class.java, hashMapOf("UserId" to userId, "Funcode" to giftCode)
) {
    override fun endpoint() = "/GetFuncodeDetails"

    data class GetFuncodeDetailsResponse(
        @SerializedName("GetFuncodeDetailsResult") val getFuncodeDetailsResult: GetFuncodeDetailsResult?
    )

    /**
     * result is Int? here, unlike most results, so a missing "Result" key can be told apart from a
     * code of 0.
     */
    data class GetFuncodeDetailsResult(
        @SerializedName("Result") val result: Int?,
        @SerializedName("Message") val message: String? = null,
        @SerializedName("FuncodeDetails") val funcodeDetails: FuncodeDetails? = null
    )
}
