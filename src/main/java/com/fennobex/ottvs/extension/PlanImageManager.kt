package com.fennobex.ottvs.extension

import com.fennobex.ottvs.OTTVS

/** Addresses of the plans' images on the server: the badge of a plan tier and the logo of a plan. */
object PlanImageManager {
    fun badgeUrlForPlanTier(planTier: Int): String? = "${OTTVS.baseURL()}/images/plan_badge_$planTier.png"

    fun logoUrlForPlanId(planId: Int): String? = "${OTTVS.baseURL()}/images/plan_logo_$planId.png"
}
