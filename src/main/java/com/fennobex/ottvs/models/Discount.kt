package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A price a subscriber of a sub-plan pays instead of the full one. */
data class Discount(
    @SerializedName("Price") val price: Double? = null,
    @SerializedName("SubscriptionSubPlanId") val subscriptionSubPlanId: Int? = null,
    @SerializedName("SubscriptionPercentDiscount") val subscriptionPercentDiscount: Double? = null
)
