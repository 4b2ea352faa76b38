/*
 * Binds a channel-list row to the app's layout. It fills the row's title, section image, loading
 * indicator and nested RecyclerView fields by id. It also builds an adapter whose provider creates
 * the app's channel cells from item_single_channel. The fields and adapter must be set before
 * super.setupView runs.
 */
package br.com.fennobex.looke.modules.encriptaComponents.channelListRecyclerViewItem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.encriptaComponents.channelRecyclerViewItem.AppChannelRecyclerViewItemViewHolder

import com.fennobex.encriptaComponents.channelListRecyclerViewItem.ChannelListRecyclerViewItemAdapter
import com.fennobex.encriptaComponents.channelListRecyclerViewItem.ChannelListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.channelRecyclerViewItem.ChannelRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.channelRecyclerViewItem.ChannelRecyclerViewItemViewHolder

class AppChannelListRecyclerViewItemViewHolder : ChannelListRecyclerViewItemViewHolder {

    constructor(itemView: View,
                context: Context,
                delegate: ChannelRecyclerViewItemDelegate?) : super(itemView, context, delegate)

    override fun setupView(view: View) {
        // findViewById returns null if the layout lacks the id, which leaves the field null.
        recyclerView = view.findViewById(R.id.recyclerView)
        titleTxt = view.findViewById(R.id.titleTxt)
        sectionImg = view.findViewById(R.id.sectionImg)
        loadingPb = view.findViewById(R.id.loadingPb)

        // The provider is invoked by the adapter for each new cell, and it passes along the
        // delegate the adapter hands it.
        channelListAdapter = ChannelListRecyclerViewItemAdapter(this, object : ChannelListRecyclerViewItemAdapter.ViewHolderProvider {
            override fun channelItem(parent: ViewGroup, delegate: ChannelRecyclerViewItemDelegate?): ChannelRecyclerViewItemViewHolder {
                // The cell is inflated against parent without attaching, leaving attachment to the
                // RecyclerView.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_single_channel, parent, false)
                return AppChannelRecyclerViewItemViewHolder(view, parent.context, delegate)
            }
        })

        // Kept after the assignments above so the base sees populated fields.
        super.setupView(view)
    }

}
