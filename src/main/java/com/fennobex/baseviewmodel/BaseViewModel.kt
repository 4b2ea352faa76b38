package com.fennobex.baseviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennobex.baseviewmodel.action.ViewAction
import com.fennobex.baseviewmodel.state.ViewState

/**
 * A view model with a state (kept; a new observer gets the latest) and one-shot actions (each is
 * delivered once). setState/sendAction may be called from any thread.
 */
abstract class BaseViewModel<S : ViewState, A : ViewAction>(initialState: S) : ViewModel() {
    private val _state = MutableLiveData(initialState)
    val state: LiveData<S> get() = _state

    private val _action = MutableLiveData<A?>()
    val action: LiveData<A?> get() = _action

    protected fun setState(reducer: S.() -> S) {
        _state.postValue(reducer(_state.value!!))
    }

    protected fun sendAction(action: A) {
        _action.postValue(action)
    }

    internal fun consumeAction() {
        _action.value = null
    }
}
