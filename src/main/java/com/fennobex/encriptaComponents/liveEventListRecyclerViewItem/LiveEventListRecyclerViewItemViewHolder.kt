/*
 * Turns a section id into a titled horizontal strip of live event cells. Unlike the channel rows,
 * it keeps the event list and the adapter itself: the view model's stream replaces
 * liveEventViewModels, and the private adapter reads that list, building cells through
 * liveEventItem. LiveData is observed with the holder as owner, so updates arrive only while the
 * holder is attached. Views are open fields filled in by a subclass; null ones are skipped.
 */
package com.fennobex.encriptaComponents.liveEventListRecyclerViewItem

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.base.LifecycleRecyclerViewViewHolder
import com.fennobex.encriptaComponents.liveEventRecyclerViewItem.LiveEventRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.liveEventRecyclerViewItem.LiveEventRecyclerViewItemViewHolder

/**
 * A titled row of the live events of a section: [setSectionId] loads it. An app's row assigns the
 * views and [liveEventItem] (builds each event's cell) in [setupView] before calling this one.
 */
open class LiveEventListRecyclerViewItemViewHolder(
    itemView: View,
    val context: Context,
    val delegate: LiveEventRecyclerViewItemDelegate?
) : LifecycleRecyclerViewViewHolder(itemView) {

    open var titleTxt: TextView? = null
    open var recyclerView: RecyclerView? = null
    open var loadingPb: ProgressBar? = null
    /**
     * Must be set before the list creates its first cell, because onCreateViewHolder calls it with
     * !!, which throws when it is null.
     */
    open var liveEventItem: ((parent: ViewGroup, delegate: LiveEventRecyclerViewItemDelegate?) -> LiveEventRecyclerViewItemViewHolder)? = null

    private val viewModel = ViewModelProvider(this)[LiveEventListRecyclerViewItemViewModel::class.java]
    /**
     * Declared above init, along with the adapter, so both exist when init calls setupView.
     */
    private var liveEventViewModels: List<LiveEventListRecyclerViewItemModels.LiveEventViewModel> = emptyList()

    /**
     * Every cell gets the row's delegate; the count and binding read liveEventViewModels at call
     * time, so the list is only swapped together with a notify call.
     */
    private val adapter = object : RecyclerView.Adapter<LiveEventRecyclerViewItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = liveEventItem!!(parent, delegate)
        override fun getItemCount() = liveEventViewModels.size
        override fun onBindViewHolder(holder: LiveEventRecyclerViewItemViewHolder, position: Int) =
            holder.setLiveEventViewModel(liveEventViewModels[position])
    }

    init {
        setupView(itemView)
    }

    open fun setupView(view: View) {
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.adapter = adapter
        viewModel.sectionViewModel.observe(this) { section -> titleTxt?.text = section?.name }
        viewModel.liveEventViewModels.observe(this) { events ->
            loadingPb?.visibility = View.GONE
            // A null list becomes empty, so a recycled row does not keep the previous section's
            // events.
            liveEventViewModels = events ?: emptyList()
            adapter.notifyDataSetChanged()
        }
        viewModel.error.observe(this) { error -> if (error != null) loadingPb?.visibility = View.GONE }
    }

    /** The section's live events: the section id is also its live location. */
    fun setSectionId(sectionId: Int) {
        loadingPb?.visibility = View.VISIBLE
        // The view model, kept in this holder's store, is reused across sections, so it is reset
        // before the new section is fetched.
        viewModel.reset()
        viewModel.fetchSection(sectionId)
    }
}
