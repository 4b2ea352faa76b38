/*
 * Binds one media entry into a recycler row. Assigning mediaViewModel triggers reload, which
 * refreshes the plan badge, the episode title and duration, the top-ten rank and the cover image.
 * Subclasses supply the views and the placeholder id by overriding the open properties, and views
 * left null are skipped through safe calls. Taps go to the delegate with the current section name
 * and id. Failed cover loads are logged and reported with the user id and the URL.
 */
package com.fennobex.encriptaComponents.mediaRecyclerViewItem

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels.MediaType
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels.MediaViewModel
import com.fennobex.misc.loadUrl
import com.fennobex.misc.set115ZoomAnimatedOnFocusChangeListener
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.extension.PlanImageManager
import com.facebook.shimmer.ShimmerFrameLayout

open class MediaRecyclerViewItemViewHolder(itemView: View,
                                val context: Context,
                                val delegate: MediaRecyclerViewItemDelegate?,
                                val isTop10: Boolean = false
    ): RecyclerView.ViewHolder(itemView) {

    //VIEWS
    open var imageView: AppCompatImageView? = null
    open var content: FrameLayout? = null
    open var planBadgeImageView: AppCompatImageView? = null
    open var topNumber: TextView? = null
    open var shimmerFrameLayout: ShimmerFrameLayout? = null
    open var episodeDuration: TextView? = null
    open var mediaTitle: ViewGroup? = null
    //VIEWS

    open var placeholderImageId: Int = 0


    /**
     * Every assignment rebinds the row at once, even when the same object is set again.
     */
    var mediaViewModel: MediaViewModel? = null
        set(value) {
            field = value
            reload()
        }

    /**
     * sectionId and sectionName are read only when the row is tapped, so they can be set before or
     * after mediaViewModel.
     */
    var sectionId: Int = 0

    var sectionName: String = ""

    init {
        this.setupView(itemView)
    }

    open fun setupView(view: View) {

        shimmerFrameLayout?.showShimmer(true)

        // The listener reads mediaViewModel at tap time, so one listener serves every rebinding,
        // and taps made before any model is set do nothing.
        itemView.setOnClickListener {
            mediaViewModel?.let {
                delegate?.cellDidTouchOnMedia(this, it, sectionName, sectionId)
            }
        }

        content?.set115ZoomAnimatedOnFocusChangeListener()
    }

    private fun reload() {
        reloadPlanBadge()
        val media = mediaViewModel

        // Only episodes show the title block, e.g. a duration of 42 gives "42 Minutos".
        if(media?.type == MediaType.EPISODE) {
            mediaTitle?.visibility = View.VISIBLE
            episodeDuration?.text = "${media?.duration} Minutos"
        } else {
            mediaTitle?.visibility = View.GONE
        }

        //COVER IMAGE
        Log.d("com.fennobex.log", "Thumbnail: ${media?.coverImageURL}");

        if(isTop10) {
            // The rank is the adapter position plus one, so the first row reads 1.
            topNumber?.text = (this.absoluteAdapterPosition + 1).toString()
            topNumber?.visibility = View.VISIBLE
        } else {
            topNumber?.visibility = View.GONE
        }

        // The shimmer is restarted on each rebind and hidden only by onSuccess, so a failed load
        // leaves it running.
        shimmerFrameLayout?.showShimmer(true)
        imageView?.loadUrl(context,
            media?.coverImageURL,
            placeholderImageId,
            null,
            onError = {
                val urlString = media?.coverImageURL
                Log.d("com.fennobex.log", "Exception in thumbnail: ${it.message}")
                it.registerCrashlytics(
                    message = it.localizedMessage,
                    userId = OTTVS.currentUserId,
                    extras = mapOf("url" to (urlString ?: "")))
            },
            onSuccess = {
                shimmerFrameLayout?.hideShimmer()
            })
        //COVER IMAGE
    }

    /**
     * With no plan tier the badge drawable is cleared, so a recycled row does not keep the
     * previous item's badge.
     */
    private fun reloadPlanBadge() {
        this.mediaViewModel?.planTier?.let {
            val planBadgeURL = PlanImageManager.badgeUrlForPlanTier(it)
            planBadgeImageView?.let { imageView -> imageView.loadUrl(itemView.context, planBadgeURL) }
        } ?: run {
            planBadgeImageView?.setImageDrawable(null)
        }
    }
}
