package com.fennobex.encriptaComponents.mediaListRecyclerViewItem

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels.MediaViewModel
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemViewHolder

/** The media cells of one portrait row; each cell gets the row's section and reports to the row's delegate. */
class MediaListRecyclerViewItemAdapter(
    private val parentViewHolder: MediaListRecyclerViewItemViewHolder?,
    private val viewHolderProvider: ViewHolderProvider,
    var mediaViewModels: List<MediaViewModel> = emptyList(),
    var sectionName: String = "",
    var sectionId: Int = 0
) : RecyclerView.Adapter<MediaRecyclerViewItemViewHolder>() {

    /** Lets the app build each cell from its own layout. */
    interface ViewHolderProvider {
        fun mediaItem(parent: ViewGroup, delegate: MediaRecyclerViewItemDelegate?): MediaRecyclerViewItemViewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaRecyclerViewItemViewHolder =
        viewHolderProvider.mediaItem(parent, parentViewHolder?.delegate)

    override fun getItemCount(): Int = mediaViewModels.size

    override fun onBindViewHolder(holder: MediaRecyclerViewItemViewHolder, position: Int) {
        holder.sectionName = sectionName
        holder.sectionId = sectionId
        holder.mediaViewModel = mediaViewModels[position]
    }
}
