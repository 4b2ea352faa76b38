package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A country that live events are listed under. */
data class LiveEventCountry(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String? = null
)
