package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A gift code the server knows. */
data class FuncodeDetails(
    @SerializedName("DisplayName") val displayName: String? = null,
    @SerializedName("Funcode") val funcode: String? = null
)
