/*
 * Binds a horizontal channel-row item to this app's layout: the row's views are looked up by id,
 * and an adapter is created for its inner list. A provider object inflates each landscape channel
 * cell and wraps it in the app's own cell holder. The base setupView is called only after every
 * field and the adapter are assigned.
 */
package br.com.fennobex.looke.modules.encriptaComponents.channelLandscapeListRecyclerViewItem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.encriptaComponents.channelLandscapeRecyclerViewItem.AppChannelLandscapeRecyclerViewItemViewHolder

import com.fennobex.encriptaComponents.channelLandscapeListRecyclerViewItem.ChannelLandscapeListRecyclerViewItemAdapter
import com.fennobex.encriptaComponents.channelLandscapeListRecyclerViewItem.ChannelLandscapeListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem.ChannelLandscapeRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem.ChannelLandscapeRecyclerViewItemViewHolder

class AppChannelLandscapeListRecyclerViewItemViewHolder : ChannelLandscapeListRecyclerViewItemViewHolder {

    constructor(itemView: View,
                context: Context,
                delegate: ChannelLandscapeRecyclerViewItemDelegate?) : super(itemView, context, delegate)

    override fun setupView(view: View) {
        // Each lookup goes by id in the passed view, so the row layout must declare titleTxt,
        // sectionImg, recyclerView and loadingPb, or the field gets null.
        titleTxt = view.findViewById(R.id.titleTxt)
        sectionImg = view.findViewById(R.id.sectionImg)
        recyclerView = view.findViewById(R.id.recyclerView)
        loadingPb = view.findViewById(R.id.loadingPb)

        // The adapter receives this holder and a provider, and calls the provider whenever it
        // needs a new cell for the nested list.
        channelLandscapeListAdapter = ChannelLandscapeListRecyclerViewItemAdapter(this, object : ChannelLandscapeListRecyclerViewItemAdapter.ViewHolderProvider {
            override fun channelLandscapeItem(parent: ViewGroup, delegate: ChannelLandscapeRecyclerViewItemDelegate?): ChannelLandscapeRecyclerViewItemViewHolder {
                // attachToRoot is false because the RecyclerView attaches the cell itself, while
                // parent still supplies the layout params.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_single_channel_landscape, parent, false)
                return AppChannelLandscapeRecyclerViewItemViewHolder(view, parent.context, delegate)
            }
        })

        // Called last, so the base implementation runs with the views and adapter already in
        // place.
        super.setupView(view)
    }

}
