/*
 * Fills a titled horizontal row of portrait media from a source, which may be a section or another
 * list. setSource records the section id and name, gives them to the adapter, and resets and
 * reloads the holder's view model. setupView routes the view model's title, section style and
 * media streams into the views and the adapter. The delegate hears title taps and rows that come
 * back empty. The holder is the lifecycle owner, so streams deliver only while it is attached.
 */
package com.fennobex.encriptaComponents.mediaListRecyclerViewItem

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.base.LifecycleRecyclerViewViewHolder
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.misc.loadUrl

/**
 * A titled row of portrait media (a section, continue watching, related, watch later, favourites,
 * search results): [setSource] loads it. An app's row assigns the views and the adapter in
 * [setupView] before calling this one.
 */
open class MediaListRecyclerViewItemViewHolder(
    itemView: View,
    val context: Context,
    val delegate: MediaRecyclerViewItemDelegate?
) : LifecycleRecyclerViewViewHolder(itemView) {

    open var titleTxt: TextView? = null
    open var sectionImg: ImageView? = null
    open var recyclerView: RecyclerView? = null
    open var loadingPb: ProgressBar? = null
    open var mediaListAdapter: MediaListRecyclerViewItemAdapter? = null

    /**
     * Declared above init, so it exists when init calls setupView.
     */
    private val viewModel = ViewModelProvider(this)[MediaListRecyclerViewItemViewModel::class.java]
    /**
     * The current section id, or 0 for a source that is not a section; the title tap and the
     * empty-row report read it.
     */
    private var sectionId = 0

    init {
        setupView(itemView)
    }

    open fun setupView(view: View) {
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.adapter = mediaListAdapter
        // sectionId is read at tap time, so the tap follows the latest setSource.
        titleTxt?.setOnClickListener { delegate?.cellDidTouchOnSectionWithId(this, sectionId) }

        viewModel.title.observe(this) { titleTxt?.text = it }
        viewModel.sectionViewModel.observe(this) { section ->
            sectionImg?.visibility = if (section?.imageURL == null) View.GONE else View.VISIBLE
            section?.imageURL?.let { sectionImg?.loadUrl(context, it) }
            // The title is hidden only when hideTitle is true; null shows it.
            titleTxt?.visibility = if (section?.hideTitle == true) View.GONE else View.VISIBLE
            // A string that parseColor rejects is ignored by runCatching, and the old background
            // stays; "#AARRGGBB" and "#RRGGBB" forms apply.
            section?.backgroundColor?.let { color -> runCatching { itemView.setBackgroundColor(Color.parseColor(color)) } }
            // Overwrites the name that setSource gave the adapter; a heading with no name sets it
            // to an empty string.
            mediaListAdapter?.sectionName = section?.name ?: ""
        }
        viewModel.mediaViewModels.observe(this) { medias ->
            mediaListAdapter?.mediaViewModels = medias ?: emptyList()
            mediaListAdapter?.notifyDataSetChanged()
            // A null list clears the adapter but leaves the spinner up; a real list hides it.
            if (medias == null) return@observe
            loadingPb?.visibility = View.GONE
            // An empty result asks the delegate to hide this row by sectionId, which is 0 for a
            // source that is not a section.
            if (medias.isEmpty()) delegate?.hideEmptyCell(sectionId)
        }
        viewModel.error.observe(this) { error -> if (error != null) loadingPb?.visibility = View.GONE }
    }

    fun setSource(source: MediaListRecyclerViewItemViewHolderSource) {
        // Any other source gives id 0 and an empty section name.
        sectionId = (source as? MediaListRecyclerViewItemViewHolderSource.Section)?.id ?: 0
        // The adapter's fields are updated before the reload, so cells bound afterwards carry the
        // new section.
        mediaListAdapter?.sectionId = sectionId
        mediaListAdapter?.sectionName = (source as? MediaListRecyclerViewItemViewHolderSource.Section)?.sectionName ?: ""
        loadingPb?.visibility = View.VISIBLE
        // The view model outlives each source on a recycled holder, so it is reset before every
        // reload.
        viewModel.reset()
        viewModel.reload(source)
    }
}
