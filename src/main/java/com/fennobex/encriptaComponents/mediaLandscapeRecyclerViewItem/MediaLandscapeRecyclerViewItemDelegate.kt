/*
 * Declares the callbacks a landscape media cell uses to report a touch on a media item or on a
 * section, and to ask that a section's empty cell be hidden.
 */
package com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem

import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemModels
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemViewHolder

interface MediaLandscapeRecyclerViewItemDelegate {
    fun cellDidTouchOnMedia(cell: MediaLandscapeRecyclerViewItemViewHolder, mediaViewModel: MediaLandscapeListRecyclerViewItemModels.MediaViewModel, category: String, categoryId: Int)
    fun cellDidTouchOnSectionWithId(cell: MediaLandscapeListRecyclerViewItemViewHolder, sectionId: Int)
    fun hideEmptyCell(sectionId: Int)
}
