/*
 * Drives a subscription purchase through the platform billing library and the backend.
 * performSubscribe creates a BillingManager if none exists, attaches a listener and starts a
 * product query for the given id, and the listener's callbacks forward each outcome to the
 * presenter. When billing reports an unacknowledged purchase, its token, the current user id and
 * the product id go to SubscriptionGooglePayWorker, and the worker's answer is passed to
 * presenter.presentSubscribe. checkPurchase uses the same manager field to find purchases never
 * acknowledged and registers each one with the worker. updateContractAgreement and loadFullUser
 * are independent one-shot requests whose results also go to the presenter.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay

import android.app.Activity
import android.os.Handler
import android.util.Log

import br.com.fennobex.looke.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.fennobex.googlePay.BillingExceptions
import com.fennobex.googlePay.BillingManager
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.updateTermsContract.UpdateTermsContractCall
import com.fennobex.ottvs.exceptions.registerCrashlytics

class SubscriptionGooglePayInteractor : SubscriptionGooglePayBusinessLogic {

    /**
     * Receives every result and loading state; while it is null, every outcome is dropped silently
     * because each call goes through a safe call.
     */
    var presenter: SubscriptionGooglePayPresentationLogic? = null

    /**
     * Shared by performSubscribe and checkPurchase; created on demand by setupBilling and set back
     * to null once the worker answers in performSubscribe.
     */
    private var billingManager: BillingManager? = null

    private fun setupBilling(activity: Activity) {
        Log.d("GooglePay", "SubscriptionGooglePayInteractor | setupBilling | $this")
        // An existing manager is reused, so a later call with another Activity keeps the manager
        // built with the first Activity until the field is cleared.
        if (billingManager == null) {
            billingManager = BillingManager(activity, null)
        }
    }

    override fun performSubscribe(activity: Activity, googleProductId: String) {
        Log.d("GooglePay", "SubscriptionGooglePayInteractor | performSubscribe | $this")
        // A blank id such as "" or "  " skips billing entirely and goes to the else branch, which
        // shows the service-unavailable message.
        if (googleProductId.isNotBlank()) {
            presenter?.showPaymentProgressLoading(true)
            setupBilling(activity)
            val listener: BillingManager.BillingUpdatesListener =
                object : BillingManager.BillingUpdatesListener {
                    // Turns off both the text and progress loading indicators, the same as the
                    // cancel callback does.
                    override fun onConsumeFinished(token: String, result: Int) {
                        Log.d(
                            "GooglePay",
                            "SubscriptionGooglePayInteractor | onConsumeFinished | $this"
                        )
                        presenter?.showPaymentTextLoading(false)
                        presenter?.showPaymentProgressLoading(false)
                    }

                    override fun onPurchasesUpdated(resultCode: Int, purchases: List<Purchase>) {
                        Log.d(
                            "GooglePay",
                            "SubscriptionGooglePayInteractor | onPurchasesUpdated | $this"
                        )
                        // Switches to the text loading state before the outcome is decided; result
                        // codes other than OK and ITEM_ALREADY_OWNED match no branch below, so for
                        // them this is the last presenter call.
                        presenter?.showPaymentTextLoading(true)
                        when (resultCode) {
                            BillingClient.BillingResponseCode.OK -> if (purchases.isNullOrEmpty()) {
                                val error = SubscriptionGooglePayModels.LoadingError.ViewModel(
                                    errorMessageId = R.string.error_billing_empty_return
                                )
                                presenter?.showError(error)
                                Log.d(
                                    "GooglePay",
                                    "SubscriptionGooglePayInteractor | onPurchasesUpdated | error purchase empty"
                                )
                            } else {
                                // Only the first purchase in the list is used; any others are
                                // ignored.
                                val purchase = purchases[0]
                                Log.d(
                                    "GooglePay",
                                    "SubscriptionGooglePayInteractor | onPurchasesUpdated if | $this"
                                )
                                // An already acknowledged purchase is reported as an owned item
                                // instead of being sent to the backend again.
                                if (purchase.isAcknowledged) {
                                    val error = SubscriptionGooglePayModels.LoadingError.ViewModel(
                                        errorMessageId = R.string.error_billing_item_owned
                                    )
                                    presenter?.showError(error)
                                } else {
                                    try {
                                        //Billing for Subscriptions
                                        val worker = SubscriptionGooglePayWorker()
                                        // The !! throws when no user id is set, and the catch
                                        // below then shows the exception's localized message and
                                        // reports it. Errors returned by the worker are not caught
                                        // here; they reach the presenter inside the response.
                                        worker.performSubscribe(
                                            OTTVS.currentUserId!!,
                                            purchase.purchaseToken,
                                            googleProductId
                                        ) { response, error ->
                                            val subscribeResponse =
                                                SubscriptionGooglePayModels.PerformSubscribe.Response(
                                                    response,
                                                    error
                                                )
                                            presenter?.presentSubscribe(subscribeResponse)
                                            // Clearing the field after the backend answers makes
                                            // setupBilling build a new manager on the next call.
                                            billingManager = null
                                        }
                                    } catch (ex: Exception) {
                                        val error = SubscriptionGooglePayModels.LoadingError.ViewModel(
                                            errorMessage = ex.localizedMessage
                                        )
                                        presenter?.showError(error)

                                        ex.registerCrashlytics(ex.message, OTTVS.currentUserId)
                                    }
                                }
                            }


                            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                                val error = SubscriptionGooglePayModels.LoadingError.ViewModel(
                                    errorMessageId = R.string.error_billing_item_owned
                                )
                                presenter?.showError(error)
                                Log.d(
                                    "GooglePay",
                                    "SubscriptionGooglePayInteractor | onPurchasesUpdated | error Item Already Owned"
                                )
                            }
                        }
                    }

                    override fun onPurchaseCanceled() {
                        Log.d(
                            "GooglePay",
                            "SubscriptionGooglePayInteractor | onPurchaseCanceled | $this"
                        )
                        presenter?.showPaymentTextLoading(false)
                        presenter?.showPaymentProgressLoading(false)
                    }

                    override fun onPurchaseError(resultCode: Int, errorException: BillingExceptions?) {
                        Log.d(
                            "GooglePay",
                            "SubscriptionGooglePayInteractor | onPurchaseError | $this"
                        )

                        // Maps the billing code to a message resource: SERVICE_UNAVAILABLE and
                        // BILLING_UNAVAILABLE share one text, and any code not listed, for example
                        // DEVELOPER_ERROR, falls to the generic error_billing.
                        val message = when (resultCode) {
                            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> R.string.error_billing_service_unavailable
                            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> R.string.error_billing_item_owned
                            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> R.string.error_billing_item_unavailable
                            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> R.string.error_billing_not_supported
                            else -> R.string.error_billing
                        }

                        // Reported only when an exception object comes with the code.
                        errorException?.registerCrashlytics(
                            errorException.message,
                            OTTVS.currentUserId
                        );

                        val error = SubscriptionGooglePayModels.LoadingError.ViewModel(errorMessageId = message)
                        presenter?.showError(error)
                        presenter?.showPaymentProgressLoading(false)
                        presenter?.showPaymentTextLoading(false)
                    }
                }

            // The listener is attached before the query starts, so callbacks triggered by the
            // query already find it.
            billingManager?.addBillingListener(listener)

            val skuList: MutableList<String> = ArrayList()
            skuList.add(googleProductId)
            // Queries with SkuType.SUBS and the single product id; outcomes arrive later through
            // the listener's callbacks, not as a return value.
            billingManager?.queryProductDetailsAsync(BillingClient.SkuType.SUBS, googleProductId)
        } else {
            val error = SubscriptionGooglePayModels.LoadingError.ViewModel(
                errorMessageId = R.string.error_billing_service_unavailable
            )
            presenter?.showError(error)
        }
    }

    /**
     * Records the user's acceptance of the terms and passes only the call's error to the
     * presenter, so a null error means success; the returned message is only logged.
     */
    override fun updateContractAgreement(request: SubscriptionGooglePayModels.UpdateContractAgreement.Request){
        val updateTermsContractCall = UpdateTermsContractCall(request.userId)
        updateTermsContractCall.execute {
            val response = SubscriptionGooglePayModels.UpdateContractAgreement.Response(it.error)
            Log.d("GooglePay","SubscriptionGooglePayInteractor | updateContractAgreement | responseMessage: ${it.response?.updateTermsContractResult?.message}")
            Log.d("GooglePay","SubscriptionGooglePayInteractor | updateContractAgreement | errorCause: ${it.error?.cause}")
            Log.d("GooglePay","SubscriptionGooglePayInteractor | updateContractAgreement | errorMessage: ${it.error?.message}")
            presenter?.presentUpdateContractAgreement(response)
        }
    }

    /**
     * Fetches the full user with the given credentials and passes the user and the error together
     * to the presenter, either of which can be null.
     */
    override fun loadFullUser(request: SubscriptionGooglePayModels.LoadFullUser.Request){
        val worker = SubscriptionGooglePayWorker()
        worker.fetchUser(request.username, request.password){ user, error ->
            val response = SubscriptionGooglePayModels.LoadFullUser.Response(user, error)
            presenter?.presentUser(response)
        }
    }

    /**
     * Recovers purchases made earlier but never acknowledged by registering each one with the
     * backend under its first SKU. Acknowledged purchases are skipped, and an empty list leads to
     * no presenter call.
     */
    override fun checkPurchase(activity: Activity) {
        Log.d("GooglePay","SubscriptionGooglePayInteractor | checkPurchase")
        setupBilling(activity)
        billingManager?.queryPurchases { _, purchases ->
            Log.d("GooglePay","SubscriptionGooglePayInteractor | queryPurchases")
            // Snackbar calls are posted to the activity's main looper, so they run on the UI
            // thread whichever thread delivers the billing callback.
            val handler = Handler(activity.mainLooper)
            if(purchases.isNotEmpty()){
                Log.d("GooglePay","SubscriptionGooglePayInteractor | queryPurchases | purchase is not empty")
                purchases.forEach { purchase ->
                    try {
                        if (!purchase.isAcknowledged) {
                            Log.d("GooglePay","SubscriptionGooglePayInteractor | queryPurchases | purchase doesn't Acknowledged")
                            handler.post(Runnable {
                                presenter?.showStartCheckPurchaseSnackBar(true)
                            })
                            //Billing for Subscriptions
                            val worker = SubscriptionGooglePayWorker()
                            worker.performSubscribe(
                                OTTVS.currentUserId!!,
                                purchase.purchaseToken,
                                purchase.skus[0]
                            ) { response, error ->
                                Log.d("GooglePay","SubscriptionGooglePayInteractor | queryPurchases | worker performSubscribe")
                                // Error and response are checked separately: an error shows the
                                // snackbar, and a non-null response is presented as a success with
                                // its error set to null.
                                if (error != null) {
                                    handler.post(Runnable {
                                        presenter?.showErrorCheckPurchaseSnackBar(true)
                                    })
                                }
                                Log.d("GooglePay","SubscriptionGooglePayInteractor | queryPurchases | error: ${error?.cause}")
                                if (response != null) {
                                    val subscribeResponse =
                                        SubscriptionGooglePayModels.PerformSubscribe.Response(
                                            response,
                                            null
                                        )
                                    // Unlike the snackbar calls, this runs directly on the thread
                                    // that invokes the worker's callback.
                                    presenter?.presentSubscribe(subscribeResponse)
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        ex.registerCrashlytics(ex.message, OTTVS.currentUserId)
                        handler.post(Runnable {
                            presenter?.showErrorCheckPurchaseSnackBar(true)
                        })
                    }
                }
            }
        }
    }

}
