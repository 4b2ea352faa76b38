package com.fennobex.encriptaComponents.liveEventRecyclerViewItem

/** A tap on a live event that is on now. */
interface LiveEventRecyclerViewItemDelegate {
    fun cellDidTouchOnLiveEventWithId(cell: LiveEventRecyclerViewItemViewHolder, liveEventId: Int)
}
