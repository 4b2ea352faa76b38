/*
 * Lets a row's owner learn which plan was tapped, including its possibly null Google product id.
 */
package br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans

interface MatchingSubscriptionsViewHolderDelegate {
    fun matchingSubscriptionsViewHolderSelectedSubscriptionId(
        viewHolder: MatchingSubscriptionsViewHolder,
        subscriptionId: Int,
        googleProductId: String?
    )
}
