package com.fennobex.encriptaComponents.base

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * A row holder with its own lifecycle and view models: created with the holder, started while its
 * view is attached, stopped when detached, destroyed (view models cleared) with the list.
 */
abstract class LifecycleRecyclerViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner, ViewModelStoreOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    override val viewModelStore = ViewModelStore()

    fun markCreated() = move(Lifecycle.State.CREATED)

    fun markAttach() = move(Lifecycle.State.RESUMED)

    fun markDetach() = move(Lifecycle.State.CREATED)

    fun markDestroyed() {
        if (lifecycleRegistry.currentState != Lifecycle.State.INITIALIZED) move(Lifecycle.State.DESTROYED)
        viewModelStore.clear()
    }

    /** A destroyed holder stays destroyed. */
    private fun move(state: Lifecycle.State) {
        if (lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) lifecycleRegistry.currentState = state
    }
}
