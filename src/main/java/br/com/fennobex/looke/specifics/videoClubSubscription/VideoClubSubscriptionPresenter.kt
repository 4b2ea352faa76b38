/*
 * Both methods post to the main looper before touching the fragment, so the interactor's
 * completions can call them from any thread.
 */
package br.com.fennobex.looke.specifics.videoClubSubscription

import android.os.Handler
import android.os.Looper

/** Maps plans and sub-plans to the screen's view models on the main thread; a failed fetch shows nothing. */
class VideoClubSubscriptionPresenter : VideoClubSubscriptionPresentationLogic {

    var fragment: VideoClubSubscriptionDisplayLogic? = null

    override fun presentPlans(response: VideoClubSubscriptionModels.LoadSubscriptionPlans.Response) {
        Handler(Looper.getMainLooper()).post {
            // A null list skips the fragment entirely, while an empty list still shows an empty
            // screen.
            response.subscriptionPlans?.let { plans ->
                fragment?.showPlans(VideoClubSubscriptionModels.LoadSubscriptionPlans.ViewModel(plans.map {
                    // The fourth view model field is always passed as null here.
                    VideoClubSubscriptionModels.SubscriptionPlanViewModel(it.id, it.name, it.logoImageUrl, null, it.bitwiseId)
                }))
            }
        }
    }

    override fun presentSubPlans(response: VideoClubSubscriptionModels.LoadSubscriptionSubPlans.Response) {
        Handler(Looper.getMainLooper()).post {
            response.subscriptionSubPlans?.let { subPlans ->
                fragment?.showSubPlans(VideoClubSubscriptionModels.LoadSubscriptionSubPlans.ViewModel(subPlans.map {
                    // A sub-plan with no name and no price shows as "Unknown" at 0.0.
                    VideoClubSubscriptionModels.SubscriptionSubPlanViewModel(it.id, it.name ?: "Unknown", it.price ?: 0.0)
                }))
            }
        }
    }
}
