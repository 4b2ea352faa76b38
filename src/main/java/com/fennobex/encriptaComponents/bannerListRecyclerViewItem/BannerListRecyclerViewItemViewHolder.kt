/*
 * Shows a paged row of banners for one banner location. The row takes its own view model and
 * observes its banners and errors. setBannerLocationId shows the spinner and starts the fetch.
 * When banners arrive, the adapter gets them, the spinner hides and dots are drawn for page 0.
 * With runAutoScrollBanner set, a self-reposting runnable then turns the page every five seconds.
 */
package com.fennobex.encriptaComponents.bannerListRecyclerViewItem

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.base.LifecycleRecyclerViewViewHolder
import com.fennobex.encriptaComponents.bannerRecyclerViewItem.BannerRecyclerViewItemDelegate
import com.fennobex.misc.isLeanbackRunning

/**
 * A row of banners of one banner location, a page each, with a dot per banner; with
 * [runAutoScrollBanner] it turns to the next page every few seconds while it is on screen.
 */
open class BannerListRecyclerViewItemViewHolder(
    itemView: View,
    val context: Context,
    val delegate: BannerRecyclerViewItemDelegate?,
    val isSignature: Boolean
) : LifecycleRecyclerViewViewHolder(itemView) {

    open var recyclerView: RecyclerView? = null
    open var linearDots: LinearLayout? = null
    open var loadingPb: ProgressBar? = null
    open var bannerListAdapter: BannerListRecyclerViewItemAdapter? = null
    open var runAutoScrollBanner: Boolean = false

    /**
     * Scoped to this holder, so each row keeps its own view model and fetch.
     */
    var viewModel: BannerListRecyclerViewItemViewModel? = ViewModelProvider(this)[BannerListRecyclerViewItemViewModel::class.java]

    private val handler = Handler(Looper.getMainLooper())
    private val autoScroll = object : Runnable {
        override fun run() {
            // Once the holder is destroyed the runnable stops reposting itself, ending the chain.
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
            val count = bannerListAdapter?.itemCount ?: 0
            // Turns only with more than one banner while at least started; otherwise it waits
            // another period. With 3 banners on page 2, the next is (2+1)%3 = 0, the first.
            if (count > 1 && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                recyclerView?.smoothScrollToPosition((currentPosition() + 1) % count)
            }
            handler.postDelayed(this, AUTO_SCROLL_MILLIS)
        }
    }

    /**
     * setupView runs during construction, before any subclass's own property initializers, so
     * overrides see those fields unset.
     */
    init {
        setupView(itemView)
    }

    open fun setupView(view: View) {
        recyclerView?.let { list ->
            list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            list.adapter = bannerListAdapter
            PagerSnapHelper().attachToRecyclerView(list)
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Dots are redrawn only when scrolling settles, once per fling.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) addDots(currentPosition())
                }
            })
        }
        viewModel?.bannerViewModels?.observe(this) { banners ->
            bannerListAdapter?.bannerViewModels = banners ?: emptyList()
            bannerListAdapter?.notifyDataSetChanged()
            // A null list empties the row but leaves the spinner and schedules no scrolling.
            if (banners == null) return@observe
            loadingPb?.visibility = View.GONE
            addDots(0)
            if (runAutoScrollBanner) {
                // Removing first keeps repeated deliveries from starting a second runnable chain.
                handler.removeCallbacks(autoScroll)
                handler.postDelayed(autoScroll, AUTO_SCROLL_MILLIS)
            }
        }
        // An error only hides the spinner; the banners shown stay as they were.
        viewModel?.error?.observe(this) { error -> if (error != null) loadingPb?.visibility = View.GONE }
    }

    /** Called with the page shown; an app's row draws its dots here. */
    open fun addDots(position: Int) {}

    fun setBannerLocationId(bannerLocationId: Int) {
        loadingPb?.visibility = View.VISIBLE
        // The fetch also receives the context's isLeanbackRunning flag.
        viewModel?.fetchBanners(bannerLocationId, context.isLeanbackRunning)
    }

    private fun currentPosition(): Int =
        (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()?.takeIf { it >= 0 } ?: 0

    companion object {
        const val AUTO_SCROLL_MILLIS = 5000L
    }
}
