package com.fennobex.baseviewmodel.extension

import androidx.lifecycle.LifecycleOwner
import com.fennobex.baseviewmodel.BaseViewModel
import com.fennobex.baseviewmodel.action.ViewAction
import com.fennobex.baseviewmodel.state.ViewState

/** Runs [block] with each state of [viewModel] while this owner is active. */
fun <S : ViewState, A : ViewAction> LifecycleOwner.onStateChange(viewModel: BaseViewModel<S, A>, block: (S) -> Unit) {
    viewModel.state.observe(this) { block(it) }
}

/** Runs [block] once with each action of [viewModel], in order, while this owner is active. */
fun <S : ViewState, A : ViewAction> LifecycleOwner.onAction(viewModel: BaseViewModel<S, A>, block: (A) -> Unit) {
    viewModel.action.observe(this) {
        while (true) block(viewModel.nextAction() ?: break)
    }
}
