package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A channel of a channel location, with its portrait and landscape images. */
data class Channel(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("ImagePURL") val imagePURL: String? = null,
    @SerializedName("ImageLURL") val imageLURL: String? = null
)
