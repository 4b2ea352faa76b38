/*
 * Holds the state of a purchase screen and turns three remote requests into LiveData that the view
 * observes. fetchMedia maps media detail to a title, a large image URL and rent and purchase
 * prices. fetchCreditCardOnFile publishes a masked saved card or null, and performPurchase
 * publishes the new order id. Every subscription goes into one CompositeDisposable that onCleared
 * disposes, so no results arrive after the ViewModel is cleared.
 */
package com.fennobex.purchaseItem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennobex.creditCard.CreditCardModels
import com.fennobex.encriptaWorkers.media.MediaRemoteWorker
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Media
import com.fennobex.ottvs.models.query.ImageTypes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PurchaseItemFragmentViewModel : ViewModel() {
    /**
     * Must be set before fetchMedia, which force-unwraps it and throws if it is still null.
     */
    var mediaId: Int? = null
    var transactionType: PurchaseItemFragment.TransactionType? = null
    var giftCode: String? = null
    var creditCardModel: CreditCardModels.CreditCardModel? = null
    var creditCardMaskViewModel: PurchaseItemModels.CreditCardMaskViewModel? = null

    private val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    private val _mediaItem = MutableLiveData<PurchaseItemModels.PurchaseItemViewModel>()
    val mediaItem: LiveData<PurchaseItemModels.PurchaseItemViewModel>
        get() = _mediaItem

    private val _creditCardItem = MutableLiveData<PurchaseItemModels.CreditCardMaskViewModel?>()
    val creditCardItem: LiveData<PurchaseItemModels.CreditCardMaskViewModel?>
        get() = _creditCardItem

    private val _orderId = MutableLiveData<Int>()
    val orderId: LiveData<Int>
        get() = _orderId


    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable>
        get() = _error


    fun fetchMedia() {
        val worker = MediaRemoteWorker()
        val disposable = worker
            .fetchMediaDetail(this.mediaId!!, null, false, null, null, null)
            .map { viewModelFromMedia(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { mediaViewModel ->
                    _mediaItem.postValue(mediaViewModel)
                }
            ) { e ->
                e.registerCrashlytics(e.message, OTTVS.currentUserId)
                // The error is set at once, then a null is posted after it. Observers get the
                // throwable once, and one that attaches later gets null, not the old error, so
                // observers must accept null.
                _error.value  = e
                _error.postValue(null)
            }

        compositeDisposable.add(disposable)
    }

    private fun viewModelFromMedia(media: Media): PurchaseItemModels.PurchaseItemViewModel {
        // This is null when there are no active subscriptions. Then no discount below matches, and
        // the list prices are used.
        val allowedSubPlanIds = OTTVS.currentActiveSubscriptions?.map { it.subPlanId }

        // Picks the cheapest discounted rent price whose sub-plan the user holds. For example,
        // with discounts of 3.99 on plan 5 and 2.99 on plan 7, a user holding only plan 5 gets
        // 3.99.
        val rent =
            media.price?.rentPricesWithDiscount?.sortedWith(compareBy { it.price })?.firstOrNull {
                allowedSubPlanIds?.contains(it.subscriptionSubPlanId) == true
            }
        val purchase =
            media.price?.purchasePricesWithDiscount?.sortedWith(compareBy { it.price })
                ?.firstOrNull {
                    allowedSubPlanIds?.contains(it.subscriptionSubPlanId) == true
                }

        val rentDiscounts = rent != null
        val purchaseDiscounts = purchase != null
        // fullTitle must be non-null. When a discount is missing, media.price is force-unwrapped
        // for the list price.
        return PurchaseItemModels.PurchaseItemViewModel(
            media.fullTitle!!,
            media.images?.firstOrNull {
                // Takes the first LARGE image, so the URL is null if the media has none.
                it.typeId == ImageTypes.LARGE.rawValue
            }?.url,
            if (rentDiscounts) rent?.price else media.price!!.rentPrice,
            if (purchaseDiscounts) purchase?.price else media.price!!.purchasePrice

        )
    }

    fun fetchCreditCardOnFile() {
        val worker = PurchaseItemWorker()
        // Deferred, so that the worker's own throw (no user signed in, encryption failed) reaches
        // the error handler below.
        val disposable = Observable.defer { worker.fetchCreditCardOnFile() }
            .map {
                PurchaseItemModels.CreditCardMaskViewModel(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { maskViewModel ->
                    _creditCardItem.postValue(maskViewModel)
                }
            ) {
                // Any failure publishes null, the same as having no card on file. Such failures
                // are not sent to error or reported.
                _creditCardItem.postValue(null)
            }

        compositeDisposable.add(disposable)
    }

    fun performPurchase(userId: Int, mediaId: Int, transactionType: Int, useSavedCard: Boolean = true, giftCode: String? = null, creditCard: CreditCardModels.CreditCardModel) {
        val worker = PurchaseItemWorker()
        val disposable = worker
            .performPurchase(userId, mediaId, transactionType, giftCode, creditCard)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { newOrderId ->
                    _orderId.postValue(newOrderId)
                }
            ) { e ->
                e.registerCrashlytics(e.message, OTTVS.currentUserId)
                // Same report-then-clear pattern as in fetchMedia. A failed purchase leaves
                // orderId unchanged.
                _error.value  = e
                _error.postValue(null)
            }

        compositeDisposable.add(disposable)
    }
}
