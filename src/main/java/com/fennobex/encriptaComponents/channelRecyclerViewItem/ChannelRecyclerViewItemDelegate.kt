package com.fennobex.encriptaComponents.channelRecyclerViewItem

import com.fennobex.encriptaComponents.channelListRecyclerViewItem.ChannelListRecyclerViewItemModels

/** A tap on a channel of a portrait channel row. */
interface ChannelRecyclerViewItemDelegate {
    fun cellDidTouchOnChannel(cell: ChannelRecyclerViewItemViewHolder, channelViewModel: ChannelListRecyclerViewItemModels.ChannelViewModel)
}
