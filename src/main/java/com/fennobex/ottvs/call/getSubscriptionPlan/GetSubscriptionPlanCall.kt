/*
 * Fetches the plans on sale with no parameters. Its result type, GetSubscriptionPlanResult, comes
 * from the newModelCall package, so only the response wrapper is declared here.
 */
package com.fennobex.ottvs.call.getSubscriptionPlan

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.newModelCall.getSubscriptionPlan.model.GetSubscriptionPlanResult
import com.google.gson.annotations.SerializedName

/** The plans on sale. */
class GetSubscriptionPlanCall : Call<GetSubscriptionPlanCall.GetSubscriptionPlanResponse>(GetSubscriptionPlanResponse::class.java) {
    override fun endpoint() = "/GetSubscriptionPlan"

    data class GetSubscriptionPlanResponse(
        @SerializedName("GetSubscriptionPlanResult") val getSubscriptionPlanResult: GetSubscriptionPlanResult?
    )
}
