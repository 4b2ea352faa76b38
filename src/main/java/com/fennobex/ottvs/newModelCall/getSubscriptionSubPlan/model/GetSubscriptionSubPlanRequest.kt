/*
 * Extends BaseRequest, so Gson writes BaseRequest's fields and the SubscriptionPlanId key into one
 * request body.
 */
package com.fennobex.ottvs.newModelCall.getSubscriptionSubPlan.model

import com.fennobex.ottvs.newModelCall.BaseRequest
import com.google.gson.annotations.SerializedName

data class GetSubscriptionSubPlanRequest(
    @SerializedName("SubscriptionPlanId")
    val subscriptionPlanId: Int,
) : BaseRequest()
