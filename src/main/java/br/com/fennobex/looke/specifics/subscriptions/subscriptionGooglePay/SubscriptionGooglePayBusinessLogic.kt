/*
 * Declares the four operations the subscription screen asks of its interactor: subscribing,
 * accepting the contract, loading the full user and rechecking pending purchases.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay

import android.app.Activity

interface SubscriptionGooglePayBusinessLogic {
    fun performSubscribe(activity: Activity, googleProductId: String)
    fun updateContractAgreement(request: SubscriptionGooglePayModels.UpdateContractAgreement.Request)
    fun loadFullUser(request: SubscriptionGooglePayModels.LoadFullUser.Request)
    fun checkPurchase(activity: Activity)
}
