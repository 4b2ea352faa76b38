package br.com.fennobex.looke.specifics.subscriptions.subscriptionPayment

class SubscriptionPaymentModels {
    /** The sub-plan being paid for, as the payment screen shows it. */
    class SubscriptionSubPlanViewModel(val id: Int, val name: String, val price: Double)
}
