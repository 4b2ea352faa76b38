package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** Whether and where the user may play a media, and where the last playback stopped (ms). */
data class PlayDetails(
    @SerializedName("Status") val status: PlayDetailStatus? = null,
    @SerializedName("LastPosition") var lastPosition: Int? = null
) {
    enum class PlayDetailStatus {
        @SerializedName("0") CANNOT_PLAY,
        @SerializedName("1") CAN_PLAY,
        @SerializedName("2") CAN_PLAY_AND_HAS_BEEN_PLAYED_ON_THIS_DEVICE,
        @SerializedName("3") ALREADY_PLAYED
    }
}
