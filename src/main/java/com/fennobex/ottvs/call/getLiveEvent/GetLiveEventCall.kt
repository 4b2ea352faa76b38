/*
 * Fetches one live event by its id, sent under "LiveEventId". The answer holds a single LiveEvent,
 * not a list.
 */
package com.fennobex.ottvs.call.getLiveEvent

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.LiveEvent
import com.google.gson.annotations.SerializedName

/** One live event. */
class GetLiveEventCall(liveEventId: Int) : Call<GetLiveEventCall.GetLiveEventResponse>(
    GetLiveEventResponse::class.java, hashMapOf("LiveEventId" to liveEventId)
) {
    override fun endpoint() = "/GetLiveEvent"

    data class GetLiveEventResponse(@SerializedName("GetLiveEventResult") val getLiveEventResult: GetLiveEventResult?)

    /**
     * liveEvent is nullable, so a result code can arrive with no event attached.
     */
    data class GetLiveEventResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("LiveEvent") val liveEvent: LiveEvent?
    )
}
