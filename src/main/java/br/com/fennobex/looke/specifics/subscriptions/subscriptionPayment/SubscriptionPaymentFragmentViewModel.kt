/*
 * Backs a subscription payment screen: each public call starts a new SubscriptionPaymentWorker
 * stream, observes it on the Android main thread and posts the result into a private
 * MutableLiveData exposed read-only below. Callers set the plan ids, and optionally giftCode,
 * before calling fetchAll or performSubscribe. Failures from all three streams go to the shared
 * error LiveData.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionPayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fennobex.ottvs.models.SubscriptionSubPlan

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SubscriptionPaymentFragmentViewModel: ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val _orderId = MutableLiveData<Int>()
    private val _fetchUserSuccess = MutableLiveData<Boolean>()
    private val _subscriptionModel = MutableLiveData<SubscriptionPaymentModels.SubscriptionSubPlanViewModel>()
    private val _error = MutableLiveData<Throwable>()

    /**
     * Must be set together with subscriptionSubPlanId before performSubscribe, whose !! would
     * otherwise throw; fetchAll returns without fetching when either is null.
     */
    var subscriptionPlanId: Int? = null
    var subscriptionSubPlanId: Int? = null
    var giftCode: String? = null

    /**
     * On failure the error is set synchronously and a null is then queued, so observers get the
     * throwable once and later a null they must tolerate; the other two calls handle errors the
     * same way.
     */
    fun fetchUser(username: String, password: String) {
        compositeDisposable.add(
            SubscriptionPaymentWorker().fetchUser(username, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    _fetchUserSuccess::postValue,
                    { _error.value = it; _error.postValue(null); })
        )
    }

    fun performSubscribe(
        userId: Int, cardNumber: String?, cardHolder: String?, securityCode: String?, cardExpirationMonth: Int?, cardExpirationYear: Int?
    ) {
        compositeDisposable.add(
            SubscriptionPaymentWorker().performSubscribe(
                userId, subscriptionPlanId!!, subscriptionSubPlanId!!,
                cardNumber, cardHolder, securityCode, cardExpirationMonth, cardExpirationYear, giftCode
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    _orderId::postValue,
                    { _error.value = it; _error.postValue(null); })
        )
    }

    fun fetchAll() {
        if(subscriptionPlanId == null || subscriptionSubPlanId == null) return
        // Only the second element of the fetched result is mapped into the sub-plan view model;
        // the first is dropped.
        compositeDisposable.add(
            SubscriptionPaymentWorker().fetch(subscriptionPlanId!!, subscriptionSubPlanId!!)
                .map { viewModelFrom(it.second) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    _subscriptionModel::postValue,
                    { _error.value = it; _error.postValue(null); })
        )
    }

    val orderId: LiveData<Int> = _orderId
    val fetchUserSuccess: LiveData<Boolean> = _fetchUserSuccess
    val subscriptionModel: LiveData<SubscriptionPaymentModels.SubscriptionSubPlanViewModel> = _subscriptionModel
    val error: LiveData<Throwable> = _error

    /**
     * Substitutes "Unknown" for a null name and 0.0 for a null price, so a sub-plan with neither
     * set becomes (id, "Unknown", 0.0).
     */
    private fun viewModelFrom(subscriptionSubPlan: SubscriptionSubPlan) = SubscriptionPaymentModels.SubscriptionSubPlanViewModel(
        subscriptionSubPlan.id,
        subscriptionSubPlan.name ?: "Unknown",
        subscriptionSubPlan.price ?: 0.0
    )

}
