/*
 * Connects the screen to the subscription flow by building its own interactor and presenter,
 * passing user actions to the interactor, and receiving results back as the presenter's display
 * target. Each result or flag is published through a private MutableLiveData that is exposed
 * read-only for the activity to observe. Results coming through the presenter are published with
 * postValue, while loading and snackbar flags are set synchronously, so those flags must arrive on
 * the main thread.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.SubscriptionGooglePayModels.LoadFullUser
import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.SubscriptionGooglePayModels.LoadingError
import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.SubscriptionGooglePayModels.PerformSubscribe
import br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay.SubscriptionGooglePayModels.UpdateContractAgreement

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.models.User

class SubscriptionGooglePayViewModel: ViewModel(),
    SubscriptionGooglePayDisplayLogic {

    lateinit var interactor: SubscriptionGooglePayBusinessLogic
    var mainActivity: Activity? = null
    var username: String? = null
    var password: String? = null

    /**
     * This runs before the LiveData properties declared below are initialized, because Kotlin
     * initializes members in declaration order, so setup must only wire collaborators and must not
     * touch those fields.
     */
    init {
        setup()
    }

    fun setup() {
        // The presenter holds this view model as its display logic, which closes the chain from
        // interactor to presenter and back to this object.
        interactor = SubscriptionGooglePayInteractor().also {
            it.presenter = SubscriptionGooglePayPresenter().also{ presenter ->
                presenter.displayLogic = this
            }
        }
    }

    /* LiveData observed by the activity */
    private val _performSubscribeViewModel = MutableLiveData<PerformSubscribe.ViewModel>()
    val performSubscribeViewModel : LiveData<PerformSubscribe.ViewModel>
        get() = _performSubscribeViewModel

    private val _updateContractAgreementViewModel = MutableLiveData<UpdateContractAgreement.ViewModel>()
    val updateContractAgreementViewModel : LiveData<UpdateContractAgreement.ViewModel>
        get() = _updateContractAgreementViewModel

    private val _user = MutableLiveData<User>()
    val user : LiveData<User>
        get() = _user

    private val _error = MutableLiveData<LoadingError.ViewModel>()
    val error : LiveData<LoadingError.ViewModel>
        get() = _error

    private val _showProgressPaymentLoading = MutableLiveData<Boolean>()
    val showProgressPaymentLoading : LiveData<Boolean>
        get() = _showProgressPaymentLoading

    private val _showPaymentTextLoading = MutableLiveData<Boolean>()
    val showPaymentTextLoading : LiveData<Boolean>
        get() = _showPaymentTextLoading

    private val _showStartCheckPurchasedSnackBar = MutableLiveData<Boolean>()
    val showStartCheckPurchasedSnackBar : LiveData<Boolean>
        get() = _showStartCheckPurchasedSnackBar

    private val _showErrorCheckPurchasedSnackBar = MutableLiveData<Boolean>()
    val showErrorCheckPurchasedSnackBar : LiveData<Boolean>
        get() = _showErrorCheckPurchasedSnackBar

    fun updateContractAgreement() {
        // Without a current user id, no request is built and the call returns quietly without
        // publishing an error.
        val request = OTTVS.currentUserId?.let{ UpdateContractAgreement.Request(it) }
        request?.let { interactor.updateContractAgreement(it) }

    }

    fun subscribe(activity: Activity, googleProductId: String){
        interactor.performSubscribe(activity, googleProductId)
    }

    fun checkGooglePurchase(activity: Activity) {
        interactor.checkPurchase(activity)
    }

    override fun showUser(viewModel: LoadFullUser.ViewModel) {
        // Only the user is taken from the view model. postValue lets this run from any thread, and
        // if several posts happen before the main thread runs, only the last one is delivered.
        _user.postValue(viewModel.user)
    }

    override fun showSubscribe(viewModel: PerformSubscribe.ViewModel) {
        _performSubscribeViewModel.postValue(viewModel)
    }

    override fun showUpdateContractAgreement(viewModel: UpdateContractAgreement.ViewModel) {
        _updateContractAgreementViewModel.postValue(viewModel)
    }

    override fun showError(viewModel: LoadingError.ViewModel) {
        _error.postValue(viewModel)
    }

    override fun showPaymentProgressLoading(showProcessPayment: Boolean) {
        // Direct assignment calls setValue, which LiveData allows only on the main thread, and it
        // notifies active observers immediately.
        _showProgressPaymentLoading.value = showProcessPayment
    }

    override fun showPaymentTextLoading(showProcessPayment: Boolean) {
        _showPaymentTextLoading.value = showProcessPayment
    }

    override fun showStartCheckPurchaseSnackBar(showSnackBar: Boolean) {
        _showStartCheckPurchasedSnackBar.value = showSnackBar
    }

    override fun showErrorCheckPurchaseSnackBar(showSnackBar: Boolean) {
        _showErrorCheckPurchasedSnackBar.value = showSnackBar
    }
}
