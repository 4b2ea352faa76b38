/*
 * Turns the interactor's responses into view models and hands them to the display logic. The three
 * present methods post their work to the main looper, so the display gets results on the UI thread
 * whatever thread the response came from. The show relays pass flags through unchanged on the
 * caller's thread. If displayLogic is still null when a call arrives, the safe call drops it
 * without any output.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay

import android.os.Handler
import android.os.Looper

class SubscriptionGooglePayPresenter: SubscriptionGooglePayPresentationLogic {
    var displayLogic: SubscriptionGooglePayDisplayLogic? = null

    override fun presentSubscribe(response: SubscriptionGooglePayModels.PerformSubscribe.Response) {
        Handler(Looper.getMainLooper()).post {
            if(response.error != null){
                // Reads the message of the error's cause, not the error itself, and shows the
                // fixed Portuguese fallback text when the cause or its message is null.
                val viewModel = SubscriptionGooglePayModels.LoadingError.ViewModel(response.error?.cause?.localizedMessage ?: "Ocorreu um erro")
                displayLogic?.showError(viewModel)
            } else {
                // With no error and a null orderId, nothing reaches the display, so the screen
                // sees neither success nor error.
                val viewModel = response.orderId?.let { SubscriptionGooglePayModels.PerformSubscribe.ViewModel(it) }
                if(viewModel != null)
                    displayLogic?.showSubscribe(viewModel)
            }
        }
    }

    override fun presentUpdateContractAgreement(response: SubscriptionGooglePayModels.UpdateContractAgreement.Response) {
        Handler(Looper.getMainLooper()).post {
            if(response.error != null){
                // The smart cast makes error non-null here, and unlike presentSubscribe this reads
                // the error's own message, which may be null.
                val viewModel = SubscriptionGooglePayModels.LoadingError.ViewModel(response.error.localizedMessage)
                displayLogic?.showError(viewModel)
            } else {
                val viewModel = SubscriptionGooglePayModels.UpdateContractAgreement.ViewModel()
                displayLogic?.showUpdateContractAgreement(viewModel)
            }
        }
    }

    override fun presentUser(response: SubscriptionGooglePayModels.LoadFullUser.Response) {
        Handler(Looper.getMainLooper()).post {
            if(response.error != null){
                val viewModel = SubscriptionGooglePayModels.LoadingError.ViewModel(response.error?.localizedMessage)
                displayLogic?.showError(viewModel)
            } else {
                val viewModel = response.user?.let { SubscriptionGooglePayModels.LoadFullUser.ViewModel(it) }
                if(viewModel != null)
                    displayLogic?.showUser(viewModel)
            }
        }
    }

    override fun showError(viewModel: SubscriptionGooglePayModels.LoadingError.ViewModel) {
        displayLogic?.showError(viewModel)
    }

    /**
     * These relays do not switch threads, and the receiving view model assigns LiveData values
     * directly, so callers must already be on the main thread.
     */
    override fun showPaymentProgressLoading(showProcessPayment: Boolean) {
        displayLogic?.showPaymentProgressLoading(showProcessPayment)
    }

    override fun showPaymentTextLoading(showProcessPayment: Boolean) {
        displayLogic?.showPaymentTextLoading(showProcessPayment)
    }

    override fun showStartCheckPurchaseSnackBar(showSnackBar: Boolean) {
        displayLogic?.showStartCheckPurchaseSnackBar(showSnackBar)
    }

    override fun showErrorCheckPurchaseSnackBar(showSnackBar: Boolean) {
        displayLogic?.showErrorCheckPurchaseSnackBar(showSnackBar)
    }

}
