/*
 * Requests the channels of one channel location: the location id goes under "ChannelLocationId",
 * and the JSON answer maps onto FindChannelResponse and then FindChannelResult.
 */
package com.fennobex.ottvs.call.findChannel

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.Channel
import com.google.gson.annotations.SerializedName

/** The channels of a channel location. */
class FindChannelCall(channelLocationId: Int) : Call<FindChannelCall.FindChannelResponse>(
    FindChannelResponse::class.java, hashMapOf("ChannelLocationId" to channelLocationId)
) {
    override fun endpoint() = "/FindChannel"

    data class FindChannelResponse(@SerializedName("FindChannelResult") val findChannelResult: FindChannelResult?)

    /**
     * channels is nullable, so code reading it has to handle a missing list as well as an empty
     * one.
     */
    data class FindChannelResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Channels") val channels: List<Channel>?
    )
}
