/*
 * Fetches the sub-plans of one plan, sent as "SubscriptionPlanId". The answer is unwrapped in two
 * steps to a nullable list of SubscriptionSubPlan.
 */
package com.fennobex.ottvs.call.getSubscriptionSubPlan

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.SubscriptionSubPlan
import com.google.gson.annotations.SerializedName

/** The sub-plans (periods and prices) of a plan. */
class GetSubscriptionSubPlanCall(subscriptionPlanId: Int) : Call<GetSubscriptionSubPlanCall.GetSubscriptionSubPlanResponse>(
    GetSubscriptionSubPlanResponse::class.java, hashMapOf("SubscriptionPlanId" to subscriptionPlanId)
) {
    override fun endpoint() = "/GetSubscriptionSubPlan"

    data class GetSubscriptionSubPlanResponse(
        @SerializedName("GetSubscriptionSubPlanResult") val getSubscriptionSubPlanResult: GetSubscriptionSubPlanResult?
    )

    /**
     * subscriptionSubPlans is nullable, so a missing "SubscriptionSubPlans" key gives null, which
     * readers must handle apart from an empty list.
     */
    data class GetSubscriptionSubPlanResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("SubscriptionSubPlans") val subscriptionSubPlans: List<SubscriptionSubPlan>?
    )
}
