/*
 * Declares the two halves of the Google Play subscription flow. The presenter takes server
 * responses and loading flags, and the display side, which is the view model observed by the host,
 * takes the matching view models and flags.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay

/** Turns the interactor's answers into what the host shows. */
interface SubscriptionGooglePayPresentationLogic {
    /**
     * The response of the server-side subscribe call, mapped to what the host shows.
     */
    fun presentSubscribe(response: SubscriptionGooglePayModels.PerformSubscribe.Response)
    fun presentUpdateContractAgreement(response: SubscriptionGooglePayModels.UpdateContractAgreement.Response)
    fun presentUser(response: SubscriptionGooglePayModels.LoadFullUser.Response)
    fun showError(viewModel: SubscriptionGooglePayModels.LoadingError.ViewModel)
    /**
     * True shows the payment spinner and false hides it. The host passes the flag on to whichever
     * plan screen is in its container.
     */
    fun showPaymentProgressLoading(showProcessPayment: Boolean)
    /**
     * Turns the payment progress text on or off, separately from the spinner.
     */
    fun showPaymentTextLoading(showProcessPayment: Boolean)
    /**
     * Only a true value makes the host show its snackbar, and false is ignored.
     */
    fun showStartCheckPurchaseSnackBar(showSnackBar: Boolean)
    fun showErrorCheckPurchaseSnackBar(showSnackBar: Boolean)
}

/** What the host of the Google Play subscription shows (the view model, which the host observes). */
interface SubscriptionGooglePayDisplayLogic {
    /**
     * The user reloaded after the subscription was registered.
     */
    fun showUser(viewModel: SubscriptionGooglePayModels.LoadFullUser.ViewModel)
    fun showSubscribe(viewModel: SubscriptionGooglePayModels.PerformSubscribe.ViewModel)
    fun showUpdateContractAgreement(viewModel: SubscriptionGooglePayModels.UpdateContractAgreement.ViewModel)
    fun showError(viewModel: SubscriptionGooglePayModels.LoadingError.ViewModel)
    fun showPaymentProgressLoading(showProcessPayment: Boolean)
    fun showPaymentTextLoading(showProcessPayment: Boolean)
    /**
     * Mirrors the presenter's flag: only true makes the observing host show the snackbar.
     */
    fun showStartCheckPurchaseSnackBar(showSnackBar: Boolean)
    fun showErrorCheckPurchaseSnackBar(showSnackBar: Boolean)
}
