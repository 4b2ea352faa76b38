/*
 * Fills a titled horizontal row of landscape media from a source, which may be a section or some
 * other list. setSource records the section id and type, passes them to the adapter, and has the
 * holder's view model reset and reload. setupView routes the view model's title, section style and
 * media streams into the views and the adapter. The delegate hears title taps and rows that load
 * empty. Streams are observed with the holder as owner, so they deliver only while it is attached.
 */
package com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem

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
import com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem.MediaLandscapeRecyclerViewItemDelegate
import com.fennobex.misc.loadUrl

/**
 * A titled row of landscape media (a section, continue watching with progress, top 10): [setSource]
 * loads it. An app's row assigns the views and the adapter in [setupView] before calling this one.
 */
open class MediaLandscapeListRecyclerViewItemViewHolder(
    itemView: View,
    val context: Context,
    val delegate: MediaLandscapeRecyclerViewItemDelegate?
) : LifecycleRecyclerViewViewHolder(itemView) {

    open var titleTxt: TextView? = null
    open var sectionImg: ImageView? = null
    open var recyclerView: RecyclerView? = null
    open var loadingPb: ProgressBar? = null
    open var mediaLandscapeListAdapter: MediaLandscapeListRecyclerViewItemAdapter? = null

    private val viewModel = ViewModelProvider(this)[MediaLandscapeListRecyclerViewItemViewModel::class.java]
    /**
     * The id of the current section, or 0 when the source is not a section; it is read by the
     * title tap and the empty-row report.
     */
    private var sectionId = 0

    init {
        setupView(itemView)
    }

    open fun setupView(view: View) {
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.adapter = mediaLandscapeListAdapter
        // The listener reads sectionId when tapped, so after a later setSource it reports the new
        // id.
        titleTxt?.setOnClickListener { delegate?.cellDidTouchOnSectionWithId(this, sectionId) }

        viewModel.getTitle().observe(this) { titleTxt?.text = it }
        viewModel.sectionViewModel.observe(this) { section ->
            sectionImg?.visibility = if (section?.imageURL == null) View.GONE else View.VISIBLE
            section?.imageURL?.let { sectionImg?.loadUrl(context, it) }
            // A null hideTitle counts as false, so the title is shown.
            titleTxt?.visibility = if (section?.hideTitle == true) View.GONE else View.VISIBLE
            // parseColor throws on a malformed string such as "blue!"; runCatching drops that, and
            // the previous background stays. "#336699" applies.
            section?.backgroundColor?.let { color -> runCatching { itemView.setBackgroundColor(Color.parseColor(color)) } }
            // The adapter's section name comes only from the section heading, with an empty string
            // when there is none.
            mediaLandscapeListAdapter?.sectionName = section?.name ?: ""
        }
        viewModel.mediaViewModels.observe(this) { medias ->
            mediaLandscapeListAdapter?.mediaViewModels = medias ?: emptyList()
            mediaLandscapeListAdapter?.notifyDataSetChanged()
            // A null list still clears the adapter but keeps the spinner up; only a real list
            // hides it.
            if (medias == null) return@observe
            loadingPb?.visibility = View.GONE
            // An empty list asks the delegate to hide this row, by sectionId, which is 0 for a
            // source that is not a section.
            if (medias.isEmpty()) delegate?.hideEmptyCell(sectionId)
        }
        viewModel.error.observe(this) { error -> if (error != null) loadingPb?.visibility = View.GONE }
    }

    fun setSource(source: MediaLandscapeListRecyclerViewItemViewHolderSource) {
        // Any other source gives id 0 and type 0.
        val section = source as? MediaLandscapeListRecyclerViewItemViewHolderSource.Section
        sectionId = section?.id ?: 0
        // The adapter's section fields are set before the reload, so cells bound afterwards carry
        // the new section.
        mediaLandscapeListAdapter?.sectionId = sectionId
        mediaLandscapeListAdapter?.sectionType = section?.sectionType ?: 0
        loadingPb?.visibility = View.VISIBLE
        // Reset comes before reload because the holder's one view model serves each source the
        // recycled row shows in turn.
        viewModel.reset()
        viewModel.reload(source)
    }
}
