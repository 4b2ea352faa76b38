package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A row of a home screen (section location): a list of media, banners, channels or live events. */
data class Section(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("ImageURL") val imageURL: String? = null,
    @SerializedName("Style") val style: Value? = null,
    @SerializedName("Type") val type: Value? = null,
    @SerializedName("BackgroundColor") val backgroundColor: String? = null,
    @SerializedName("HideTitle") val hideTitle: Boolean? = null,
    @SerializedName("IsKids") val isKids: Boolean? = null
) {
    /** Style: PORTRAIT 1, DARK 2, LANDSCAPE 3, TOP10 4. Type: LIBRARY 1, GENRE 2, BANNER 4, LIVE 8, CHANNEL 16... */
    data class Value(@SerializedName("Value") val value: Int)
}
