package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A group of live channels (grids). */
data class LiveGroup(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String? = null
)
