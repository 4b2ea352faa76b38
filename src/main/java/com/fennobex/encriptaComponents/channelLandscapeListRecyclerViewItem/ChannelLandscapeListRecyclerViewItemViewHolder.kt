/*
 * Turns a section id into a titled horizontal strip of landscape channel cells. The view model,
 * kept in this holder's own store, fetches the section and its channels. setupView observes three
 * LiveData streams with the holder as lifecycle owner, so updates reach the views only while the
 * holder is attached. The views and adapter are open fields that a subclass fills in, and every
 * access is null-safe, so a view left unset is skipped.
 */
package com.fennobex.encriptaComponents.channelLandscapeListRecyclerViewItem

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.base.LifecycleRecyclerViewViewHolder
import com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem.ChannelLandscapeRecyclerViewItemDelegate
import com.fennobex.misc.loadUrl

/**
 * A titled row of the channels of a section (landscape cells): [setSectionId] loads it. An app's row
 * assigns the views and the adapter in [setupView] before calling this one.
 */
open class ChannelLandscapeListRecyclerViewItemViewHolder(
    itemView: View,
    val context: Context,
    val delegate: ChannelLandscapeRecyclerViewItemDelegate?
) : LifecycleRecyclerViewViewHolder(itemView) {

    open var titleTxt: TextView? = null
    open var sectionImg: ImageView? = null
    open var recyclerView: RecyclerView? = null
    open var loadingPb: ProgressBar? = null
    open var channelLandscapeListAdapter: ChannelLandscapeListRecyclerViewItemAdapter? = null

    /**
     * Declared above init, so it already exists when init calls setupView; because it lives in the
     * holder's store, the same view model serves each section the recycled holder shows.
     */
    private val viewModel = ViewModelProvider(this)[ChannelLandscapeListRecyclerViewItemViewModel::class.java]

    init {
        setupView(itemView)
    }

    open fun setupView(view: View) {
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.adapter = channelLandscapeListAdapter
        viewModel.sectionViewModel.observe(this) { section ->
            titleTxt?.text = section?.sectionName
            // With no image URL the image view is removed from layout; with one, it is shown and
            // the image is loaded into it.
            sectionImg?.visibility = if (section?.imageURL == null) View.GONE else View.VISIBLE
            section?.imageURL?.let { sectionImg?.loadUrl(context, it) }
        }
        // A null channel list empties the row rather than leaving the previous section's channels.
        viewModel.channelViewModels.observe(this) { channels ->
            loadingPb?.visibility = View.GONE
            channelLandscapeListAdapter?.channelViewModels = channels ?: emptyList()
            channelLandscapeListAdapter?.notifyDataSetChanged()
        }
        // Only a non-null error hides the spinner; the channel list stays as it was.
        viewModel.error.observe(this) { error -> if (error != null) loadingPb?.visibility = View.GONE }
    }

    /** The section's channels: the section id is also its channel location. */
    fun setSectionId(sectionId: Int) {
        // The spinner stays up until the channel list or an error arrives, not when the section
        // heading arrives.
        loadingPb?.visibility = View.VISIBLE
        viewModel.fetchSection(sectionId)
        viewModel.fetchChannels(sectionId)
    }
}
