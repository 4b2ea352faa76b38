package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A plan (a channel of titles); its sub-plans are what is sold. */
data class SubscriptionPlan(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("LogoImageUrl") val logoImageUrl: String? = null,
    @SerializedName("BitwiseId") val bitwiseId: Int? = null
)
