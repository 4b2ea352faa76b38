package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A way to pay for a plan (period and price); imgUrl and bitwiseId are copied from the plan. */
data class SubscriptionSubPlan(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Description") val description: String? = null,
    @SerializedName("Price") val price: Double? = null,
    @SerializedName("Status") val status: Int? = null,
    @SerializedName("GoogleProductId") val googleProductId: String? = null,
    @SerializedName("ImgUrl") var imgUrl: String? = null,
    @SerializedName("BitwiseId") var bitwiseId: Int? = null
)
