/*
 * Feeds the horizontal list of a landscape channel row: the row holder owns this adapter, assigns
 * the channel list and calls notifyDataSetChanged, and each cell comes from the app's provider.
 */
package com.fennobex.encriptaComponents.channelLandscapeListRecyclerViewItem

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem.ChannelLandscapeRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem.ChannelLandscapeRecyclerViewItemViewHolder

/** The channel cells of one landscape channel row. */
class ChannelLandscapeListRecyclerViewItemAdapter(
    private val parentViewHolder: ChannelLandscapeListRecyclerViewItemViewHolder?,
    private val viewHolderProvider: ViewHolderProvider,
    var channelViewModels: List<ChannelLandscapeListRecyclerViewItemModels.ChannelViewModel> = emptyList()
) : RecyclerView.Adapter<ChannelLandscapeRecyclerViewItemViewHolder>() {

    /** Lets the app build each channel cell from its own layout. */
    interface ViewHolderProvider {
        fun channelLandscapeItem(parent: ViewGroup, delegate: ChannelLandscapeRecyclerViewItemDelegate?): ChannelLandscapeRecyclerViewItemViewHolder
    }

    /**
     * Every cell gets the same delegate, read from the row holder when the cell is made; with no
     * row holder, each cell gets null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelLandscapeRecyclerViewItemViewHolder =
        viewHolderProvider.channelLandscapeItem(parent, parentViewHolder?.delegate)

    /**
     * The count is read from the current list, so whoever replaces channelViewModels must notify
     * the adapter right after.
     */
    override fun getItemCount(): Int = channelViewModels.size

    override fun onBindViewHolder(holder: ChannelLandscapeRecyclerViewItemViewHolder, position: Int) {
        holder.setChannelViewModel(channelViewModels[position])
    }
}
