package com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem

/** A tap on a channel of a landscape channel row. */
interface ChannelLandscapeRecyclerViewItemDelegate {
    fun cellDidTouchOnChannelWithId(cell: ChannelLandscapeRecyclerViewItemViewHolder, channelId: Int)
}
