/*
 * Maps a subscription plan reply; subscriptionPlans is null when the SubscriptionPlans key is
 * absent, which differs from an empty list.
 */
package com.fennobex.ottvs.newModelCall.getSubscriptionPlan.model

import com.fennobex.ottvs.models.SubscriptionPlan
import com.google.gson.annotations.SerializedName

data class GetSubscriptionPlanResult(
    @SerializedName("Result")
    val result: Int,
    @SerializedName("SubscriptionPlans")
    val subscriptionPlans: List<SubscriptionPlan>? = null,
)
