/*
 * Wraps the Play Billing client so an activity can look up one product, launch its purchase
 * screen, receive the purchases that result, and query subscriptions it already owns. Every
 * request goes through executeServiceRequest: it runs the request at once if connected, or first
 * opens a connection and runs the request only if setup succeeds. Purchases come back through
 * onPurchasesUpdated, which keeps only those whose signature passes Security.verifyPurchase. The
 * result is then passed to BillingUpdatesListener. Error codes are mapped to BillingExceptions and
 * recorded in Crashlytics before the listener is told.
 */
package com.fennobex.googlePay

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.OTTVS.AuthenticationTicket
import com.fennobex.ottvs.OTTVS.DeviceType
import com.fennobex.ottvs.OTTVS.MonetisationKey
import com.fennobex.ottvs.exceptions.registerCrashlytics
import java.io.IOException

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
internal class BillingManager(private val activity: Activity, private var billingUpdatesListener: BillingUpdatesListener?) : PurchasesUpdatedListener{

    /**
     * Stays at BILLING_MANAGER_NOT_INITIALIZED until the first connection attempt finishes, then
     * holds that attempt's setup code, whether it succeeded or failed.
     */
    var billingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED
        private set
    /**
     * Only set by addBillingListener, so the first call there replaces the constructor's listener
     * and later calls are ignored.
     */
    private var hasListener = false
    /**
     * Nullable because destroy drops it; the requests use ?. on it and so do nothing after that.
     */
    private var billingClient: BillingClient?
    private var isServiceConnected: Boolean = false
    /**
     * Only handlePurchase adds to it and nothing here clears it. Each report to the listener
     * therefore holds every verified purchase seen since construction, and a purchase delivered
     * twice is listed twice.
     */
    private val purchases: MutableList<Purchase>

    interface BillingUpdatesListener {
        fun onPurchasesUpdated(resultCode: Int, purchases: List<Purchase>)

        fun onPurchaseCanceled()

        fun onPurchaseError(resultCode: Int, errorException: BillingExceptions? = null)

        fun onConsumeFinished(token: String, result: Int);
    }

    interface ServiceConnectedListener{
        fun onServiceConnected(resultCode: Int)
    }

    init {
        this.purchases = ArrayList()
        // Registering this object as the listener sends purchase results to onPurchasesUpdated. No
        // connection is opened here; the first request opens it.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()
    }

    /**
     * A null listener cannot be passed here, so hasListener is set once and the listener stays
     * fixed for the manager's life.
     */
    fun addBillingListener(billingListener: BillingUpdatesListener){
        if(!hasListener){
            this.billingUpdatesListener = billingListener
            hasListener = true
        }
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the listener
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.d(TAG, "onPurchasesUpdated")
        // OK verifies and stores the new purchases. USER_CANCELED gets its own callback with no
        // Crashlytics report. Any other code is mapped and reported as an error.
        if(billingResult.responseCode == BillingClient.BillingResponseCode.OK){
            purchases?.forEach { handlePurchase(it) }
            Log.d(TAG, "onPurchasesUpdated : ${this.purchases.size}")
            // Passes the whole accumulated list, not just the purchases in this update.
            billingUpdatesListener?.onPurchasesUpdated(billingResult.responseCode, this.purchases)
        }else if(billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED){
            billingUpdatesListener?.onPurchaseCanceled()
        }
        else{
            billingUpdatesListener?.onPurchaseError(billingResult.responseCode, sentResponseErrorToCrashlytics(billingResult.responseCode))
        }
    }

    /**
     * Retorna o erro da compra para o crashlytics
     *
     * @param responseCode
     */
    private fun sentResponseErrorToCrashlytics(responseCode: Int): BillingExceptions?{
        // Codes with no branch here, including OK, give null, so nothing is recorded and the
        // listener gets a null exception.
        val exception: BillingExceptions? = when(responseCode){
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                BillingExceptions.BillingUnavailableException("responseCode: BILLING_UNAVAILABLE - Serviço indisponível")
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> BillingExceptions.BillingDeveloperErrorException("responseCode: DEVELOPER_ERROR - Erro no desenvolvimento")
            BillingClient.BillingResponseCode.ERROR -> BillingExceptions.BillingErrorException("responseCode: ERROR - Ocorreu um erro desconhecido")
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> BillingExceptions.BillingFeatureNotSupportedException("responseCode: FEATURE_NOT_SUPPORTED - Dispositivo não suporta essa feature")
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingExceptions.BillingItemAlreadyOwnedException("responseCode: ITEM_ALREADY_OWNED - Usuário já possui essa assinatura")
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> BillingExceptions.BillingItemNotOwnedException("responseCode: ITEM_NOT_OWNED - Ocorreu um erro na assinatura")
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> BillingExceptions.BillingItemUnavailableException("responseCode: ITEM_UNAVAILABLE - Assinatura indisponível na loja")
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> BillingExceptions.BillingServiceDisconnectedException("responseCode: SERVICE_DISCONNECTED - Serviço indisponível")
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> BillingExceptions.BillingServiceUnavailableException("responseCode: SERVICE_UNAVAILABLE - Serviço indisponível")
            BillingClient.BillingResponseCode.USER_CANCELED -> BillingExceptions.BillingUserCanceledException("responseCode: USER_CANCELED - Usuário desistiu da assinatura")
            else -> null
        }
        if (exception != null)
            // Recorded against the current user id so the report can be tied to that account.
            exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
        return exception
    }

    /**
     * Called only from queryProductDetailsAsync with the details it just got back, so the purchase
     * screen opens right after the lookup.
     */
    private fun initiatePurchaseFlow(productDetails: MutableList<ProductDetails>?) {
        executeServiceRequest(Runnable {
            // Each product uses the token of its first subscription offer. A product with no
            // subscription offers, such as an in-app item, gets an empty token.
            var productDetailsParamsList = productDetails?.map {
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(it)
                        .setOfferToken(
                            it.subscriptionOfferDetails?.get(0)?.offerToken?:""
                        )
                        .build()
            }
            // A null details list skips the launch without telling the listener.
            productDetailsParamsList?.let{list ->
                Log.d(TAG, "Launching in-app purchase flow ")
                val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                        list
                    ).build()
                // The launch result is not checked; the outcome of the purchase arrives later
                // through onPurchasesUpdated.
                billingClient!!.launchBillingFlow(activity, billingFlowParams)
            }

        })
    }

    /**
     * Clear the resources
     */
    fun destroy() {
        Log.d(TAG, "Destroying the manager.")
        // The connection is ended and the client released only when it is ready. Otherwise the
        // client is kept.
        if (billingClient != null && billingClient!!.isReady) {
            billingClient!!.endConnection()
            billingClient = null
        }
    }

    /**
     * Start a purchase flow
     */
    fun queryProductDetailsAsync(itemType: String, productId: String) {
        // If the lookup returns no products, the callback does nothing: no purchase screen opens
        // and no listener is called.
        executeServiceRequest(Runnable {

            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(itemType)
                .build()
            val productList = listOf(product)

            // Create the QueryProductDetailsParams object and add the product to it
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            Log.d(TAG, "Start queryProductDetailsAsync")
            // The billingResult from the lookup is not checked; only whether any details came back
            // decides what happens.
            billingClient?.queryProductDetailsAsync(
                queryProductDetailsParams
            ) { billingResult, productDetails->
                if(productDetails.isNotEmpty()){
                    Log.d(TAG, "Result queryProductDetailsAsync: ${productDetails[0].description}")
                    initiatePurchaseFlow(productDetails)
                }
            }
        })
    }

    /**
     * Keep a purchase only if its signature is valid
     */
    private fun handlePurchase(purchase: Purchase) {
        val signature = purchase.signature
        val signedData = purchase.originalJson
        // Purchases that fail the check are dropped silently and never reach the listener.
        if (!verifyValidSignature(signedData, signature)) {
            Log.i(TAG, "Got a purchase: $purchase; but signature is bad. Skipping...")
            return
        }

        Log.d(TAG, "Got a verified purchase: $purchase")
        purchases.add(purchase)
    }

    private fun areSubscriptionsSupported(): Boolean {
        val billingResult = billingClient!!.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: $billingResult")
        }
        return billingResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Query the subscription purchases
     */
    fun queryPurchases(listener: PurchasesResponseListener) {
        // Asks only for subscriptions. The listener is called only when the list is non-empty, so
        // an empty result or a failed query never calls it back.
        executeServiceRequest(Runnable {
            val time = System.currentTimeMillis()
            val subscriptionPurchaseList = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            billingClient?.queryPurchasesAsync(subscriptionPurchaseList){ billingResult, purchaseList ->
                if(purchaseList.isNotEmpty()){
                    // The elapsed time covers building the request and the async query, not the
                    // connection setup that may come before it.
                    Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms")
                    listener.onQueryPurchasesResponse(billingResult, purchaseList)
                }
            }
        })
    }

    /**
     * Start the connection to the Play Store service
     */
    private fun startServiceConnection(executeOnSuccess: Runnable?) {
        // isServiceConnected becomes true only on OK. The pending request runs only on success;
        // otherwise it is dropped and the listener is told of the failure (e.g. no Play Store).
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d(TAG, "Setup finished. Response code: ${billingResult.responseCode}")

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true
                    executeOnSuccess?.run()
                } else {
                    billingUpdatesListener?.onPurchaseError(billingResult.responseCode, sentResponseErrorToCrashlytics(billingResult.responseCode))
                }
                // Set after the pending request has run, so code inside that request still sees
                // the previous value.
                billingClientResponseCode = billingResult.responseCode
            }
            override fun onBillingServiceDisconnected() {
                // The next request through executeServiceRequest will open a new connection.
                isServiceConnected = false
            }
        })
    }

    /**
     * Start the request to Play Store
     */
    private fun executeServiceRequest(runnable: Runnable) {
        // A request is not queued while a connection is already being opened. Each call made while
        // disconnected starts its own connection attempt.
        if (isServiceConnected) {
            runnable.run()
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable)
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     *
     * @param signedData signed data returned from the purchase
     * @param signature returned signature
     * @return valid or not
     */
    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        try {
            // The monetisation key is chosen by the OTTVS ticket. PLAYPLUS also depends on the
            // device type, so Android TV uses its own key.
            val base64Key: String = when(OTTVS.authenticationTicket) {
                AuthenticationTicket.LOOKE -> MonetisationKey.LOOKE.key
                AuthenticationTicket.PLAYPLUS -> {
                    if(OTTVS.deviceType == DeviceType.ANDROID_TV){
                        MonetisationKey.PLAYPLUSTV.key
                    }else{
                        MonetisationKey.PLAYPLUS.key
                    }
                }
                AuthenticationTicket.UNIVER -> MonetisationKey.UNIVER.key
                AuthenticationTicket.NETMOVIES -> MonetisationKey.NETMOVIES.key
            }
            // Empty data, key or signature gives false without a check. A bad key or signature
            // raises IOException, which is caught below, so the method returns false.
            return Security.verifyPurchase(base64Key, signedData, signature)
        } catch (e: IOException) {
            e.registerCrashlytics("Got an exception trying to validate a purchase: $e", OTTVS.currentUserId)
        }

        return false
    }

    /**
     * TAG is used in every log line, and BILLING_MANAGER_NOT_INITIALIZED is the starting value of
     * billingClientResponseCode.
     */
    companion object {
        private const val TAG = "BillingManager"

        /**
         * A value that indicates the client connection state has not been established yet
         */
        const val BILLING_MANAGER_NOT_INITIALIZED = -1
    }
}
