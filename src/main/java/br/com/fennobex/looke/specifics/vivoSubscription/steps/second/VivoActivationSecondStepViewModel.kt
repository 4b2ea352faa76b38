package br.com.fennobex.looke.specifics.vivoSubscription.steps.second

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.fennobex.looke.specifics.vivoSubscription.subscribeRegistration.VivoSubscriberRegistrationWorker
import com.fennobex.ottvs.models.OperatorType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The PIN step of the Vivo activation; the layout binds [pinCode] both ways. */
class VivoActivationSecondStepViewModel : ViewModel() {
    val pinCode = MutableLiveData<String>()

    /** The server's answer to the PIN: its message when subscribed, the error's otherwise. */
    val answer = MutableLiveData<String>()

    private val disposables = CompositeDisposable()

    fun subscribe(planAlias: String, phoneNumber: String, deviceId: String) {
        disposables.add(
            VivoSubscriberRegistrationWorker().subscribeWithCode(planAlias, phoneNumber, pinCode.value ?: "", OperatorType.VIVO, deviceId, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ answer.value = it.ifEmpty { "Assinatura realizada" } }, { answer.value = it.localizedMessage ?: "Erro desconhecido" })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
