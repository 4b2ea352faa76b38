/*
 * Two modes that tell subscribed plans apart from available ones.
 */
package br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans

enum class SubscriptionsMode {
    SUBSCRIBED,
    AVAILABLE
}
