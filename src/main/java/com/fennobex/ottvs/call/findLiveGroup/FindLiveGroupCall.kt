/*
 * Requests all live groups. It hands the base class only the response type, with no parameter map.
 */
package com.fennobex.ottvs.call.findLiveGroup

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.LiveGroup
import com.google.gson.annotations.SerializedName

/** The groups of live channels. */
class FindLiveGroupCall : Call<FindLiveGroupCall.FindLiveGroupResponse>(FindLiveGroupResponse::class.java) {
    override fun endpoint() = "/FindLiveGroup"

    data class FindLiveGroupResponse(@SerializedName("FindLiveGroupResult") val findLiveGroupResult: FindLiveGroupResult?)

    /**
     * liveGroups is nullable, so a missing key gives null, not an empty list.
     */
    data class FindLiveGroupResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("LiveGroups") val liveGroups: List<LiveGroup>?
    )
}
