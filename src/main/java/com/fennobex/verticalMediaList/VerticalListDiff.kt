package com.fennobex.verticalMediaList

import androidx.recyclerview.widget.DiffUtil
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels

/** Cells are the same media when their ids are; a media keeps its cell as pages are added. */
class VerticalListDiff : DiffUtil.ItemCallback<MediaListRecyclerViewItemModels.MediaViewModel>() {
    override fun areItemsTheSame(oldItem: MediaListRecyclerViewItemModels.MediaViewModel, newItem: MediaListRecyclerViewItemModels.MediaViewModel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: MediaListRecyclerViewItemModels.MediaViewModel, newItem: MediaListRecyclerViewItemModels.MediaViewModel) = oldItem.id == newItem.id
}
