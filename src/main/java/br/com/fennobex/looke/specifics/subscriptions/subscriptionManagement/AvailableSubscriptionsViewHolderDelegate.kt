/*
 * Callback through which an available-plan row reports a tap with its plan id and product id.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

interface AvailableSubscriptionsViewHolderDelegate {
    fun availableSubscriptionsViewHolderSelectedSubscriptionId(viewHolder: AvailableSubscriptionsViewHolder, subscriptionId: Int, googleProductId: String?)
}
