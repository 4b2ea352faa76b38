/*
 * Lays out the media detail as one vertical list: a header row, then one season-tab row when a BOX
 * media has children, then the loaded children, then an optional related row. The fragment sets
 * mediaDetailViewModel, children, selectedSeason and showsRelated and then calls
 * notifyDataSetChanged, and each position is worked out again from those fields on every call.
 * Every holder comes from the provider with the fragment as its delegate and is kept in a list.
 * When a holder is a LifecycleRecyclerViewViewHolder, it is marked as created, attached, detached
 * and destroyed.
 */
package com.fennobex.mediaDetail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.base.LifecycleRecyclerViewViewHolder
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolderSource
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel.MediaDetailType
import com.fennobex.mediaDetail.childRecyclerViewItemView.ChildMediaRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.childRecyclerViewItemView.ChildMediaRecyclerViewItemViewHolder
import com.fennobex.mediaDetail.childRecyclerViewItemView.SeasonSelectorRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.childRecyclerViewItemView.SeasonSelectorRecyclerViewItemViewHolder
import com.fennobex.mediaDetail.headerRecyclerViewItemView.MediaDetailHeaderRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.headerRecyclerViewItemView.MediaDetailHeaderRecyclerViewItemViewHolder

/**
 * The detail's rows, once the media is there: its header, the season tabs of a series, the
 * episodes loaded so far and the row of related media. The app's [viewHolderProvider] makes the
 * rows; [onMediaEvent] gets their taps.
 */
class MediaDetailAdapter(
    private val onMediaEvent: MediaDetailFragment,
    private val viewHolderProvider: ViewHolderProvider
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ViewHolderProvider {
        fun headerViewHolder(parent: ViewGroup, delegate: MediaDetailHeaderRecyclerViewItemViewDelegate): MediaDetailHeaderRecyclerViewItemViewHolder
        fun seasonSelectorViewHolder(parent: ViewGroup, delegate: SeasonSelectorRecyclerViewItemViewDelegate): SeasonSelectorRecyclerViewItemViewHolder
        fun childViewHolder(parent: ViewGroup, delegate: ChildMediaRecyclerViewItemViewDelegate): ChildMediaRecyclerViewItemViewHolder
        fun relatedViewHolder(parent: ViewGroup, delegate: MediaRecyclerViewItemDelegate): MediaListRecyclerViewItemViewHolder
    }

    var mediaDetailViewModel: MediaDetailViewModel? = null
    var children: List<MediaDetailViewModel> = emptyList()
    /**
     * Index of the season tab shown as selected, handed to the tab row each time it is bound.
     */
    var selectedSeason = 0
    /** False once the related row turned out empty. */
    var showsRelated = true

    /**
     * Every holder created so far, so markLifecycleDestroyed also reaches holders that are not
     * attached now; this list only grows.
     */
    private val viewHolders = mutableListOf<RecyclerView.ViewHolder>()

    /** The seasons of a series (its children in the detail); other media have no tabs. */
    private val seasons get() = mediaDetailViewModel?.takeIf { it.type == MediaDetailType.BOX }?.children.orEmpty()
    private val seasonRows get() = if (seasons.isEmpty()) 0 else 1

    /**
     * Example: a series with three seasons, ten loaded episodes and the related row gives 1 + 1 +
     * 10 + 1 = 13 rows. Without media the list is empty even if children are set.
     */
    override fun getItemCount() =
        if (mediaDetailViewModel == null) 0 else 1 + seasonRows + children.size + (if (showsRelated) 1 else 0)

    /**
     * Uses the same counts as getItemCount: with a tab row, position 1 is the tabs and positions 2
     * to children.size + 1 are children; without seasons, children start at 1.
     */
    override fun getItemViewType(position: Int) = when {
        position == 0 -> HEADER
        position < 1 + seasonRows -> SEASON_SELECTOR
        position < 1 + seasonRows + children.size -> CHILD
        else -> RELATED
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            HEADER -> viewHolderProvider.headerViewHolder(parent, onMediaEvent)
            SEASON_SELECTOR -> viewHolderProvider.seasonSelectorViewHolder(parent, onMediaEvent)
            CHILD -> viewHolderProvider.childViewHolder(parent, onMediaEvent)
            else -> viewHolderProvider.relatedViewHolder(parent, onMediaEvent)
        }
        (holder as? LifecycleRecyclerViewViewHolder)?.markCreated()
        viewHolders.add(holder)
        return holder
    }

    /** A row shown again with the same media is left as it is (no images or rating fetched again). */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Without media nothing is bound, though getItemCount is 0 then anyway.
        val media = mediaDetailViewModel ?: return
        when (holder) {
            is MediaDetailHeaderRecyclerViewItemViewHolder -> if (holder.mediaDetailViewModel !== media) holder.mediaDetailViewModel = media
            is SeasonSelectorRecyclerViewItemViewHolder -> holder.setSeasons(seasons, selectedSeason)
            is ChildMediaRecyclerViewItemViewHolder -> children[position - 1 - seasonRows].let {
                // The child index leaves out the header and the tab row, so position 4 with tabs
                // binds children[2]; the same instance is not assigned again.
                if (holder.mediaDetailViewModel !== it) holder.mediaDetailViewModel = it
            }
            is MediaListRecyclerViewItemViewHolder -> if (holder.itemView.tag != media.id) {
                // The tag keeps the media id the related row was loaded for, so related media are
                // asked for again only when the id changes.
                holder.itemView.tag = media.id
                holder.setSource(MediaListRecyclerViewItemViewHolderSource.RelatedTo(media.id))
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? LifecycleRecyclerViewViewHolder)?.markAttach()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? LifecycleRecyclerViewViewHolder)?.markDetach()
    }

    /** The screen's view is gone: the related row's view model is cleared. */
    fun markLifecycleDestroyed() = viewHolders.forEach { (it as? LifecycleRecyclerViewViewHolder)?.markDestroyed() }

    /**
     * View types returned by getItemViewType; onCreateViewHolder treats any other type as the
     * related row.
     */
    private companion object {
        const val HEADER = 0
        const val SEASON_SELECTOR = 1
        const val CHILD = 2
        const val RELATED = 3
    }
}
