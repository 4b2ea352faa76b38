package com.fennobex.ottvs.call.getConcurrent

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Whether one more stream of the user (a media or a live event) would pass the account's screen limit. */
class GetConcurrentCall(userId: Int, mediaId: Int?, liveId: Int?) : Call<GetConcurrentCall.GetConcurrentResponse>(
    GetConcurrentResponse::class.java, hashMapOf("UserId" to userId, "MediaId" to mediaId, "LiveId" to liveId)
) {
    override fun endpoint() = "/GetConcurrent"

    data class GetConcurrentResponse(@SerializedName("GetConcurrentResult") val getConcurrentResult: GetConcurrentResult)

    data class GetConcurrentResult(@SerializedName("Result") val result: Int, @SerializedName("Block") val block: Boolean)
}
