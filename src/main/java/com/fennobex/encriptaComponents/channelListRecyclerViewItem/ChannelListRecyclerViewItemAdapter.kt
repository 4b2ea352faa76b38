/*
 * Feeds the horizontal list of a portrait channel row: the row holder assigns the channel list and
 * notifies, and the app's provider builds each cell.
 */
package com.fennobex.encriptaComponents.channelListRecyclerViewItem

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.channelRecyclerViewItem.ChannelRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.channelRecyclerViewItem.ChannelRecyclerViewItemViewHolder

/** The channel cells of one portrait channel row. */
class ChannelListRecyclerViewItemAdapter(
    private val parentViewHolder: ChannelListRecyclerViewItemViewHolder?,
    private val viewHolderProvider: ViewHolderProvider,
    var channelViewModels: List<ChannelListRecyclerViewItemModels.ChannelViewModel> = emptyList()
) : RecyclerView.Adapter<ChannelRecyclerViewItemViewHolder>() {

    /** Lets the app build each channel cell from its own layout. */
    interface ViewHolderProvider {
        fun channelItem(parent: ViewGroup, delegate: ChannelRecyclerViewItemDelegate?): ChannelRecyclerViewItemViewHolder
    }

    /**
     * Each cell gets the row holder's delegate at creation, or null when the adapter has no row
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelRecyclerViewItemViewHolder =
        viewHolderProvider.channelItem(parent, parentViewHolder?.delegate)

    /**
     * The count is read from the current list, so a new channelViewModels must be followed by a
     * notify call.
     */
    override fun getItemCount(): Int = channelViewModels.size

    override fun onBindViewHolder(holder: ChannelRecyclerViewItemViewHolder, position: Int) {
        // Binding only assigns the cell's view model, so a recycled cell shows the new channel.
        holder.channelViewModel = channelViewModels[position]
    }
}
