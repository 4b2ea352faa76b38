/*
 * Each fetch calls the server once and passes the resulting list, together with any call error,
 * straight to the presenter without further checks.
 */
package br.com.fennobex.looke.specifics.videoClubSubscription

import com.fennobex.ottvs.call.getSubscriptionPlan.GetSubscriptionPlanCall
import com.fennobex.ottvs.call.getSubscriptionSubPlan.GetSubscriptionSubPlanCall

/** Fetches the plans on sale and the sub-plans of one plan for the video club screen. */
class VideoClubSubscriptionInteractor : VideoClubSubscriptionBusinessLogic {

    /**
     * Must be set before either fetch. If it is null, the results are dropped.
     */
    var presenter: VideoClubSubscriptionPresentationLogic? = null

    override fun fetchPlans(request: VideoClubSubscriptionModels.LoadSubscriptionPlans.Request) {
        GetSubscriptionPlanCall().execute { result ->
            val plans = result.response?.getSubscriptionPlanResult?.subscriptionPlans
            presenter?.presentPlans(VideoClubSubscriptionModels.LoadSubscriptionPlans.Response(plans, result.error))
        }
    }

    /**
     * The sub-plans of the plan whose id the request carries, which lets the screen load them on
     * demand after a plan is picked.
     */
    override fun fetchSubPlans(request: VideoClubSubscriptionModels.LoadSubscriptionSubPlans.Request) {
        GetSubscriptionSubPlanCall(request.subscriptionPlanId).execute { result ->
            val subPlans = result.response?.getSubscriptionSubPlanResult?.subscriptionSubPlans
            presenter?.presentSubPlans(VideoClubSubscriptionModels.LoadSubscriptionSubPlans.Response(subPlans, result.error))
        }
    }
}
