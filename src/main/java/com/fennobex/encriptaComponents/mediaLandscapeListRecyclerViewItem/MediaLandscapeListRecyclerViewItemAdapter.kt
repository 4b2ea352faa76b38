/*
 * Supplies a RecyclerView with landscape media cells. The injected ViewHolderProvider builds each
 * cell with the enclosing list view holder's delegate, and each bind copies one MediaViewModel
 * plus the section name, id and type onto the cell. The list and section fields are public vars,
 * and nothing here notifies the adapter after they are reassigned.
 */
package com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemModels.MediaViewModel
import com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem.MediaLandscapeRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem.MediaLandscapeRecyclerViewItemViewHolder

class MediaLandscapeListRecyclerViewItemAdapter(
    private val parentViewHolder: MediaLandscapeListRecyclerViewItemViewHolder?,
    private val viewHolderProvider: ViewHolderProvider,
    var mediaViewModels: List<MediaViewModel> = emptyList(),
    var sectionName: String = "",
    var sectionId: Int = 0,
    var sectionType: Int = 0
) : RecyclerView.Adapter<MediaLandscapeRecyclerViewItemViewHolder>() {
    interface ViewHolderProvider {
        fun mediaLandscapeItem(
            parent: ViewGroup,
            delegate: MediaLandscapeRecyclerViewItemDelegate?
        ): MediaLandscapeRecyclerViewItemViewHolder
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MediaLandscapeRecyclerViewItemViewHolder {
        // viewType is ignored, so all rows share one cell kind, and a null parentViewHolder gives
        // each cell a null delegate.
        return this.viewHolderProvider.mediaLandscapeItem(parent, this.parentViewHolder?.delegate)
    }

    override fun getItemCount(): Int {
        return this.mediaViewModels.count()
    }


    override fun onBindViewHolder(holder: MediaLandscapeRecyclerViewItemViewHolder, position: Int) {
        val mediaViewModel = this.mediaViewModels[position]
        // This mutates the model stored in mediaViewModels itself, so the section type stays on it
        // after binding.
        mediaViewModel.sectionType = sectionType
        holder.mediaViewModel = mediaViewModel
        holder.sectionName = sectionName
        holder.sectionId = sectionId
    }
}
