/*
 * Loads every subscription plan, then requests each plan's sub-plans and merges them into one flat
 * list for the caller. Each sub-plan is stamped with its parent plan's image URL and bitwiseId.
 * All requests go through the injected service. Any failed request ends the chain with that error.
 */
package br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans

import com.fennobex.ottvs.call.getSubscriptionPlan.GetSubscriptionPlanCall
import com.fennobex.ottvs.call.getSubscriptionSubPlan.GetSubscriptionSubPlanCall
import com.fennobex.ottvs.models.SubscriptionSubPlan
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService

import io.reactivex.rxjava3.core.Observable

class MatchingSubscriptionPlansWorker(private val service: IService = RemoteService()) {

    /**
     * The handler is called once, with the sub-plans of every subscription plan combined (or the
     * error).
     */
    fun fetchSubscriptionsPlans(completionHandler: ((List<SubscriptionSubPlan>?, Throwable?) -> Unit)?) {

        val call = GetSubscriptionPlanCall()

        service.execute(call)
            .flatMap { response -> Observable.fromIterable(response.getSubscriptionPlanResult?.subscriptionPlans ?: emptyList()) }
            .flatMap(
                { selectedSubscriptionPlan -> fetchSubscriptionsSubPlans(selectedSubscriptionPlan.id) },
                { subscriptionPlan, subscriptionsSubPlans ->

                    // Traz o logo da OTT para os subplanos
                    subscriptionsSubPlans.map { subPlan ->
                        subPlan.imgUrl = subscriptionPlan.logoImageUrl
                        subPlan.bitwiseId = subscriptionPlan.bitwiseId

                        subPlan
                    }
                }
            )
            .toList()
            .subscribe({ result -> completionHandler?.invoke(result.flatten(), null) }, { error -> completionHandler?.invoke(null, error) })
    }

    private fun fetchSubscriptionsSubPlans(subscriptionPlanId: Int): Observable<List<SubscriptionSubPlan>> {

        val call = GetSubscriptionSubPlanCall(subscriptionPlanId)

        return service.execute(call)
            .map { response -> response.getSubscriptionSubPlanResult?.subscriptionSubPlans ?: emptyList() }
    }
}
