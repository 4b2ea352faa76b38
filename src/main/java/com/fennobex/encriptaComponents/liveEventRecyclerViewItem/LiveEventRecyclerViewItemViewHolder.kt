/*
 * Shows one live event in a list cell and forwards taps on events that are on air to a delegate.
 * Assigning a model through setLiveEventViewModel calls reload. reload fills the start time, shows
 * a placeholder, highlights the image when the event is on, and downloads the background picture
 * with Fuel. Subclasses supply the views and the placeholder through the open properties, and
 * setupView runs from init.
 */
package com.fennobex.encriptaComponents.liveEventRecyclerViewItem

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fennobex.encriptaComponents.liveEventListRecyclerViewItem.LiveEventListRecyclerViewItemModels
import com.fennobex.misc.GrayscaleImageView
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.isSuccessful

open class LiveEventRecyclerViewItemViewHolder(
    itemView: View,
    val context: Context,
    val delegate: LiveEventRecyclerViewItemDelegate?
): RecyclerView.ViewHolder(itemView) {

    /**
     * Left null here; reload skips whichever views a subclass does not assign.
     */
    open var imageView: GrayscaleImageView? = null
    open var liveEventStartTimeTextView: TextView? = null
    open var placeholderImageId = 0
    private var liveEventViewModel: LiveEventListRecyclerViewItemModels.LiveEventViewModel? = null

    init {

        setupView(itemView)
    }

    fun getLiveEventViewModel(): LiveEventListRecyclerViewItemModels.LiveEventViewModel? {
        return liveEventViewModel
    }

    /**
     * Every assignment, including the same model or null, triggers a full reload.
     */
    fun setLiveEventViewModel(value: LiveEventListRecyclerViewItemModels.LiveEventViewModel?) {
        liveEventViewModel = value
        reload()
    }

    /**

     * Setup view.

     *

     */
    open fun setupView(view: View) {

        // Taps are ignored for events that are not on air, and before any model is set.
        itemView.setOnClickListener {
            liveEventViewModel?.let {
                if (it.isCurrentlyOn == true) {
                    delegate?.cellDidTouchOnLiveEventWithId(this, it.id)
                }
            }
        }
    }

    /**

     * Reloads cell's data.

     *

     */
    fun reload() {

        liveEventStartTimeTextView?.text = liveEventViewModel?.initialHour

        imageView?.setImageResource(placeholderImageId)
        imageView?.setHighlighted(liveEventViewModel?.isCurrentlyOn == true)

        // The background image is preferred; the landscape thumbnail is used only when the
        // background is null or empty.
        val backgroundImageURL =
            if (!liveEventViewModel?.backgroundImageURL.isNullOrEmpty())
                liveEventViewModel?.backgroundImageURL
            else
                liveEventViewModel?.thumbLandscape

        if (!backgroundImageURL.isNullOrEmpty()) {

            // Captures the model bound at request time so the callback can compare it with
            // whatever is bound when the download finishes.
            val currentLiveEventViewModel =liveEventViewModel
            Fuel.get(backgroundImageURL).response { _, response, _ ->

                // Ignore responses that arrive after the cell was rebound to another event
                if ((currentLiveEventViewModel == this.liveEventViewModel) && response.isSuccessful) {

                    try {
                        val data = response.data

                        // Posting to the main looper keeps the image view update on the UI thread,
                        // whichever thread runs the Fuel callback.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            imageView?.setImageByteArray(data)
                        }

                    } catch (e: Exception) {

                        Log.i("com.fennobex.log", "Exception: ${e.message}")
                        e.registerCrashlytics(e.message, OTTVS.currentUserId)
                    }
                }
            }
        }
    }
}
