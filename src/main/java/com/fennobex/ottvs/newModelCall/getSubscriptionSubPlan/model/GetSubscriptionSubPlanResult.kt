package com.fennobex.ottvs.newModelCall.getSubscriptionSubPlan.model

import com.fennobex.ottvs.models.SubscriptionSubPlan
import com.google.gson.annotations.SerializedName

/**
 * Reads the "SubscriptionSubPlans" key into subscriptionSubPlans, which stays null when the key is
 * absent.
 */
data class GetSubscriptionSubPlanResult(
    @SerializedName("Result")
    val result: Int,
    @SerializedName("SubscriptionSubPlans")
    val subscriptionSubPlans: List<SubscriptionSubPlan>? = null,
)
