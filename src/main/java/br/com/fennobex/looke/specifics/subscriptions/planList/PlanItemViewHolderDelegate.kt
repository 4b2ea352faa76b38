/*
 * Callback through which a plan row reports the tapped sub-plan and its store product id.
 */
package br.com.fennobex.looke.specifics.subscriptions.planList

interface PlanItemViewHolderDelegate {
    fun subscriptionSubPlanViewHolderSelectedSubscriptionSubPlanId(viewHolder: PlanItemViewHolder, subscriptionSubPlanId: Int, subscriptionPlanName: String? = null, googleProductId: String?)
}
