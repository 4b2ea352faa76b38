package com.fennobex.baseviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennobex.baseviewmodel.action.ViewAction
import com.fennobex.baseviewmodel.state.ViewState
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * A view model with a state (kept; a new observer gets the latest) and one-shot actions (each is
 * delivered once, in order). setState/sendAction may be called from any thread.
 */
abstract class BaseViewModel<S : ViewState, A : ViewAction>(initialState: S) : ViewModel() {
    private var currentState = initialState
    private val _state = MutableLiveData(initialState)
    val state: LiveData<S> get() = _state

    private val pendingActions = ConcurrentLinkedQueue<A>()
    private val _action = MutableLiveData<Unit>()
    /** Ticks when actions are pending; [nextAction] hands them out. */
    val action: LiveData<Unit> get() = _action

    /** Each reducer sees the result of the one before, even before the screen got it. */
    @Synchronized
    protected fun setState(reducer: S.() -> S) {
        currentState = reducer(currentState)
        _state.postValue(currentState)
    }

    protected fun sendAction(action: A) {
        pendingActions.add(action)
        _action.postValue(Unit)
    }

    internal fun nextAction(): A? = pendingActions.poll()
}
