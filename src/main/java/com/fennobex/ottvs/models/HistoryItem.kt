package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A media the user rented, bought or watched, with what the licence allows now. */
data class HistoryItem(
    @SerializedName("Media") val media: Media? = null,
    @SerializedName("MediaName") val mediaName: String? = null,
    @SerializedName("License") val license: License? = null
) {
    /** action is "Play", "Entitle" or another word that keeps the media from playing. */
    data class License(@SerializedName("Action") val action: String? = null, @SerializedName("Message") val message: String? = null)
}
