/*
 * Connects the app's media list row layout to the base list holder. It binds the title, section
 * image, inner RecyclerView and progress bar, and builds the inner adapter, whose provider
 * inflates one item view per media entry. isTop10 flows from the constructor into both the item
 * layout choice and each item holder.
 */
package br.com.fennobex.looke.modules.encriptaComponents.mediaListRecyclerViewItem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.encriptaComponents.mediaRecyclerViewItem.AppMediaRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemAdapter
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemViewHolder

/**
 * isTop10 defaults to false. It chooses the item layout of the inner list and has each item show its position.
 */
class AppMediaListRecyclerViewItemViewHolder(itemView: View, context: Context, val isTop10: Boolean = false, delegate: MediaRecyclerViewItemDelegate?) :
    MediaListRecyclerViewItemViewHolder(itemView, context, delegate) {
    override fun setupView(view: View) {
        titleTxt = view.findViewById(R.id.titleTxt)
        sectionImg = view.findViewById(R.id.sectionImg)
        recyclerView = view.findViewById(R.id.recyclerView)
        loadingPb = view.findViewById(R.id.loadingPb)

        mediaListAdapter = MediaListRecyclerViewItemAdapter(this, object : MediaListRecyclerViewItemAdapter.ViewHolderProvider {
            override fun mediaItem(parent: ViewGroup, delegate: MediaRecyclerViewItemDelegate?): MediaRecyclerViewItemViewHolder {
                val mediaView = if (isTop10) LayoutInflater.from(parent.context).inflate(R.layout.item_single_top10_media, parent, false)
                else LayoutInflater.from(parent.context).inflate(R.layout.item_single_media, parent, false)

                // The qualified delegate is the list holder's own, so the delegate argument handed
                // to mediaItem is not used; every item reports to the same delegate as its row.
                return AppMediaRecyclerViewItemViewHolder(mediaView, parent.context, this@AppMediaListRecyclerViewItemViewHolder.delegate, isTop10)
            }
        })
        // Runs last so the base setup sees the bound views and the adapter already assigned.
        super.setupView(view)
    }
}
