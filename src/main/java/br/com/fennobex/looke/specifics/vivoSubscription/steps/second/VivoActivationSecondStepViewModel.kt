package br.com.fennobex.looke.specifics.vivoSubscription.steps.second

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The PIN step of the Vivo activation; the layout binds [pinCode] both ways. */
class VivoActivationSecondStepViewModel : ViewModel() {
    val pinCode = MutableLiveData<String>()
}
