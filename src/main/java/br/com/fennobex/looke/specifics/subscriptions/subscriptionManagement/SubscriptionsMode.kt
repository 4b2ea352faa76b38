/*
 * Names two subscription modes, subscribed and available, carrying no data.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

enum class SubscriptionsMode {
    SUBSCRIBED,
    AVAILABLE
}
