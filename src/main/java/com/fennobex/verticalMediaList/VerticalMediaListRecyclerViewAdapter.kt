/*
 * Diffs lists of media view models with VerticalListDiff and creates each holder through the
 * injected provider, passing the fragment as the delegate for touches. Binding assigns the model
 * at the position to the holder.
 */
package com.fennobex.verticalMediaList

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemViewHolder

class VerticalMediaListRecyclerViewAdapter(
    val fragment: VerticalMediaListFragment?,
    private val viewHolderProvider: ViewHolderProvider
) :
    ListAdapter<MediaListRecyclerViewItemModels.MediaViewModel, MediaRecyclerViewItemViewHolder>(VerticalListDiff()) {

    /**
     * Lets the caller choose the holder and its layout; the adapter uses one view type for all
     * items.
     */
    interface ViewHolderProvider{
        fun mediaItem(parent: ViewGroup, delegate: MediaRecyclerViewItemDelegate?): MediaRecyclerViewItemViewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaRecyclerViewItemViewHolder {
        return viewHolderProvider.mediaItem(parent, fragment)
    }

    override fun onBindViewHolder(holder: MediaRecyclerViewItemViewHolder, position: Int) {
        holder.mediaViewModel = this.currentList[position]
    }

    /**
     * The values are distinct powers of two. from(8) gives LIVE, while 3 gives null, since only
     * exact matches are found.
     */
    enum class SectionType(val value: Int) {
        LIBRARY(1),
        GENRE(2),
        BANNER(4),
        LIVE(8),
        CHANNEL(16),
        PROGRAMMING_GUIDE(32);

        companion object {
            fun from(findValue: Int): VerticalMediaListRecyclerViewAdapter.SectionType? = VerticalMediaListRecyclerViewAdapter.SectionType.values().find { it.value == findValue }
        }
    }
}
