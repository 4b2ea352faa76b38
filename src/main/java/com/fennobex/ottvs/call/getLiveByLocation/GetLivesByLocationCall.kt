/*
 * Fetches the live events of one live location, sent as "LiveLocationId". The answer is unwrapped
 * from GetLivesByLocationResult into a list of LiveEvent.
 */
package com.fennobex.ottvs.call.getLiveByLocation

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.LiveEvent
import com.google.gson.annotations.SerializedName

/** The live events of a live location. */
class GetLivesByLocationCall(liveLocationId: Int) : Call<GetLivesByLocationCall.GetLivesByLocationResponse>(
    GetLivesByLocationResponse::class.java, hashMapOf("LiveLocationId" to liveLocationId)
) {
    override fun endpoint() = "/GetLivesByLocation"

    data class GetLivesByLocationResponse(
        @SerializedName("GetLivesByLocationResult") val getLivesByLocationResult: GetLivesByLocationResult?
    )

    /**
     * Both the wrapper and liveEvents are nullable, so a missing key at either level gives null
     * rather than an empty list.
     */
    data class GetLivesByLocationResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("LiveEvents") val liveEvents: List<LiveEvent>?
    )
}
