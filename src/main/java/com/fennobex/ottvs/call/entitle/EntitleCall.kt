package com.fennobex.ottvs.call.entitle

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Asks whether the user may play a media; result 0 grants it, through the order item or plan it names. */
class EntitleCall(userId: Int, mediaId: Int) : Call<EntitleCall.EntitleResponse>(
    EntitleResponse::class.java, hashMapOf("UserId" to userId, "MediaId" to mediaId)
) {
    override fun endpoint() = "/Entitle"

    data class EntitleResponse(@SerializedName("EntitleResult") val entitleResult: EntitleResult)

    data class EntitleResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("OrderItemId") val orderItemId: Int? = null,
        @SerializedName("TransactionType") val transactionType: Int? = null,
        @SerializedName("Message") val message: String? = null
    )
}
