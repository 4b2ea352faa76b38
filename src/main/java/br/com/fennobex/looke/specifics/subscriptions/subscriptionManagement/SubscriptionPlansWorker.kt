/*
 * Fetches every parent subscription plan, then the sub-plans of each parent, and returns them as
 * one flat list. fetchSubscriptionsPlans chains the two remote calls with flatMap, copies parent
 * fields into each sub-plan, collects the per-parent lists with toList, and flattens them for the
 * handler.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

import com.fennobex.ottvs.call.getSubscriptionPlan.GetSubscriptionPlanCall
import com.fennobex.ottvs.call.getSubscriptionSubPlan.GetSubscriptionSubPlanCall
import com.fennobex.ottvs.models.SubscriptionSubPlan
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService

import io.reactivex.rxjava3.core.Observable

class SubscriptionPlansWorker(private val service: IService = RemoteService()) {

    /**
     * The handler runs once, with the sub-plans of every parent plan (or the error); plans follow
     * the order in which their sub-plan requests finish.
     */
    fun fetchSubscriptionsPlans(completionHandler: ((List<SubscriptionSubPlan>?, Throwable?) -> Unit)?) {
        val call = GetSubscriptionPlanCall()
        service.execute(call)
                .flatMap {
                    // A null plan result becomes an empty stream, so the handler receives an empty
                    // list instead of an error.
                    return@flatMap Observable.fromIterable(it.getSubscriptionPlanResult?.subscriptionPlans ?: emptyList())
                }
                .flatMap({ subscriptionPlan ->
                    fetchSubscriptionsSubPlans(subscriptionPlan.id)
                }, { subscriptionPlan, subscriptionsSubPlan ->
                    // Sub plans inherit the logo and bitwise id of their parent plan
                    subscriptionsSubPlan.map { subscriptionSubPlan ->
                        subscriptionSubPlan.imgUrl = subscriptionPlan.logoImageUrl
                        // The sub-plans are changed in place, so the returned list holds the same
                        // instances with overwritten imgUrl and bitwiseId.
                        subscriptionSubPlan.bitwiseId = subscriptionPlan.bitwiseId
                        return@map subscriptionSubPlan
                    }
                })

                .toList()
                .subscribe({ completionHandler?.invoke(it.flatten(), null) }, { completionHandler?.invoke(null, it) })
    }

    private fun fetchSubscriptionsSubPlans(subscriptionPlanId: Int): Observable<List<SubscriptionSubPlan>> {
        val call = GetSubscriptionSubPlanCall(subscriptionPlanId)
        return service.execute(call)
                .map {
                    // A missing result gives an empty list, so that parent adds no sub-plans.
                    return@map it.getSubscriptionSubPlanResult?.subscriptionSubPlans ?: emptyList()
                }
    }
}
