package com.fennobex.encriptaComponents.mediaRecyclerViewItem

import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder

/** Taps in a portrait media row: on a media, on the row's title (its section), and a row left empty. */
interface MediaRecyclerViewItemDelegate {
    fun cellDidTouchOnMedia(cell: MediaRecyclerViewItemViewHolder, media: MediaListRecyclerViewItemModels.MediaViewModel, category: String, categoryId: Int)
    fun cellDidTouchOnSectionWithId(cell: MediaListRecyclerViewItemViewHolder, sectionId: Int)
    fun hideEmptyCell(sectionId: Int)
}
