/*
 * Requests the live channel grids of a live location. Both parameters are nullable and go into the
 * map as given, so either may be sent as null, and the answer is read through
 * FindLiveGridByGroupResponse into a list of LiveEventGrid.
 */
package com.fennobex.ottvs.call.findLiveGridByGroup

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.LiveEventGrid
import com.google.gson.annotations.SerializedName

/** The live channels (with their programme grids) of a live location, optionally of one state. */
class FindLiveGridByGroupCall(liveLocationId: Int?, state: String?) : Call<FindLiveGridByGroupCall.FindLiveGridByGroupResponse>(
    FindLiveGridByGroupResponse::class.java, hashMapOf("LiveLocationId" to liveLocationId, "State" to state)
) {
    override fun endpoint() = "/FindLiveGridByGroup"

    data class FindLiveGridByGroupResponse(
        @SerializedName("FindLiveGridByGroupResult") val findLiveGridByGroupResult: FindLiveGridByGroupResult?
    )

    /**
     * liveEventGrids is nullable, so an answer without the key leaves it null instead of empty.
     */
    data class FindLiveGridByGroupResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("LiveEventGrids") val liveEventGrids: List<LiveEventGrid>?
    )
}
