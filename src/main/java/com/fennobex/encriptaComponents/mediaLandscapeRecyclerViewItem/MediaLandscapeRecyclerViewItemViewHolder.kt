/*
 * Binds one media view model to a landscape list cell and forwards its clicks to the delegate.
 * Subclasses supply the views through the open properties, which are null in this class, and
 * setupView runs from init. Each assignment to mediaViewModel calls reload. Reload sets the plan
 * badge, loads background images with fallback through the URL list, and shows or hides the rank
 * number. When sectionType is 32 and a profile is current, it also swaps the season and episode
 * labels for a watch-progress bar.
 */
package com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemModels
import com.fennobex.misc.loadUrl
import com.fennobex.misc.set110ZoomAnimatedOnFocusChangeListener
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.extension.PlanImageManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.squareup.picasso.Picasso

open class MediaLandscapeRecyclerViewItemViewHolder(itemView: View, val context: Context, val delegate: MediaLandscapeRecyclerViewItemDelegate?, val isTop10: Boolean = false) : RecyclerView.ViewHolder(itemView) {

    // Fields

    var mediaViewModel: MediaLandscapeListRecyclerViewItemModels.MediaViewModel? = null
        set(value) {
            // Runs on every assignment, null included, so rebinding a recycled holder refreshes
            // all of its views.
            field = value
            reload()
        }

    // Views

    open var imageView : AppCompatImageView? = null
    open var planBadgeImageView: AppCompatImageView? = null
    open var shimmerFrameLayout: ShimmerFrameLayout? = null
    open var content: FrameLayout? = null
    open var placeholderImageId = 0

    var sectionName = ""
    var sectionId = 0
    open var topNumber : TextView? = null
    open var seasonNameTextView : TextView? = null
    open var episodeNameTextView : TextView? = null
    open var episodeDuration: TextView? = null
    open var mediaProgress: ConstraintLayout? = null
    open var progress: LinearProgressIndicator? = null
    open var timeWatched: TextView? = null

    init {
        setupView(itemView)
    }

    open fun setupView(view: View) {
        shimmerFrameLayout?.showShimmer(true)
        itemView.setOnClickListener {
            // The model is read with !!, so it must be assigned before this cell can be clicked.
            delegate?.cellDidTouchOnMedia(this, mediaViewModel!!, sectionName, sectionId)
        }

        content?.set110ZoomAnimatedOnFocusChangeListener()
    }

    private fun reload() {
        reloadPlanBadge()

        mediaViewModel?.backgroundImageURLs?.let {
            if (it.isNotEmpty()) {
                // Starts with the first URL, and the size tells the fallback where to stop. An
                // empty list loads nothing and leaves the previous image in place.
                loadImageView(0, it.size, placeholderImageId)
            }
        }

        if (isTop10) {
            // absoluteAdapterPosition is zero-based, so the first cell shows 1.
            topNumber?.text = "${absoluteAdapterPosition + 1}"
            topNumber?.visibility = View.VISIBLE
        } else {
            topNumber?.visibility = View.GONE
        }


        mediaViewModel?.seasonName?.let { seasonName ->
            seasonNameTextView?.text = seasonName
        }

        mediaViewModel?.episodeName?.let { episodeName ->
            episodeNameTextView?.text = episodeName
        }

        mediaViewModel?.duration?.let { duration ->
            episodeDuration?.text = "${duration} Minutos"
        }

        // False when the model or its sectionType is null; true only for a sectionType of 32.
        val isSeries = mediaViewModel?.let { mediaViewModel -> mediaViewModel.sectionType?.let { sectionType -> sectionType == 32 } }
            ?: false

        if (isSeries && OTTVS.currentProfile != null) {
            seasonNameTextView?.visibility = View.GONE
            episodeNameTextView?.visibility = View.GONE
            mediaProgress?.visibility = View.VISIBLE

            val durationInMinutes = mediaViewModel!!.duration ?: 0
            // lastPosition is treated as milliseconds and truncated to whole minutes: 5,400,000
            // gives 90 minutes, and 59,999 gives 0.
            val currentPositionInMinutes = (mediaViewModel!!.lastPosition?.toInt() ?: 0) / 1000 / 60

            // Shown as at least one minute; the progress below uses the real value
            val displayedPositionInMinutes = if (currentPositionInMinutes == 0) 1 else currentPositionInMinutes

            timeWatched?.text = "$displayedPositionInMinutes de $durationInMinutes min"

            val progressPercentage = runCatching {
                // Example: 6 of 45 minutes gives 13.3, shown as 13; 1 of 45 gives 2.2, which is
                // raised to the minimum of 5.
                val progress = (currentPositionInMinutes.toDouble() / durationInMinutes) * 100
                if (progress < 5) {
                    5
                } else {
                    progress.toInt()
                }
            }.getOrNull() ?: 0

            progress?.progress = progressPercentage
        } else {
            // A recycled holder may have shown a series: its labels come back and its bar goes
            seasonNameTextView?.visibility = View.VISIBLE
            episodeNameTextView?.visibility = View.VISIBLE
            mediaProgress?.visibility = View.GONE
        }
    }

    /**
     * On failure it recurses to the next index until listSize is reached; imageId is passed along,
     * but the placeholderImageId field is the one that gets used.
     */
    fun loadImageView(position: Int, listSize: Int, imageId: Int) {
        Log.d("com.fennobex.log", "Thumbnail: ${mediaViewModel?.backgroundImageURLs?.get(position)}")
        imageView?.loadUrl(context, mediaViewModel?.backgroundImageURLs?.get(position), this.placeholderImageId, null, onError = { throwable ->
            // Falls back to the next image URL before reporting the failure
            if (position + 1 < listSize) {
                loadImageView(position + 1, listSize, imageId)
            } else {
                // Reached only after every URL has failed; the reported URL is the last one tried.
                throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId, mapOf("url" to (mediaViewModel?.backgroundImageURLs?.get(position) ?: "")))
                Log.d("com.fennobex.log", "Exception in thumbnail: ${throwable.message}")
                Log.i("com.fennobex.log", "Exception raised: ${throwable.localizedMessage}")

                shimmerFrameLayout?.hideShimmer()
            }
        }, onSuccess = {
            shimmerFrameLayout?.hideShimmer()
        })
    }


    private fun reloadPlanBadge() {
        if (mediaViewModel?.planTier != null) {
            // The badge URL comes from the plan tier and is loaded by Picasso into
            // planBadgeImageView.
            val badgeUrl = PlanImageManager.badgeUrlForPlanTier(mediaViewModel!!.planTier!!)

            Picasso.get()
                .load(badgeUrl)
                .into(planBadgeImageView)
        } else {
            // Clearing the badge keeps a recycled holder from showing a previous item's plan.
            planBadgeImageView?.setImageDrawable(null)
        }
    }
}
