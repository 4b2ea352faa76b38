package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** A plan the account holds or held. */
data class SubscriptionInfo(
    @SerializedName("IsSubscriptionActive") val isSubscriptionActive: Boolean = false,
    @SerializedName("PlanBitwiseId") val planBitwiseId: Int? = null,
    @SerializedName("IsRestrict") val isRestrict: Boolean? = null,
    @SerializedName("SubPlanId") val subPlanId: Int? = null,
    @SerializedName("PlanId") val planId: Int? = null,
    @SerializedName("PlanName") val planName: String? = null,
    @SerializedName("SubPlanName") val subPlanName: String? = null,
    @SerializedName("Price") val price: Double? = null
)
