/*
 * Binds one channel cell in a RecyclerView. Assigning channelViewModel reloads the thumbnail into
 * imageView, and a click passes this holder and the current model to the delegate. The view fields
 * are open and nullable, so each step on them is skipped while they are null. setupView runs from
 * init and shows the shimmer there; the shimmer is hidden once the image load either succeeds or
 * fails.
 */
package com.fennobex.encriptaComponents.channelRecyclerViewItem

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.fennobex.encriptaComponents.channelListRecyclerViewItem.ChannelListRecyclerViewItemModels
import com.fennobex.misc.loadUrl
import com.fennobex.misc.set115ZoomAnimatedOnFocusChangeListener
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.facebook.shimmer.ShimmerFrameLayout

open class ChannelRecyclerViewItemViewHolder(
    itemView: View,
    val context: Context,
    val delegate: ChannelRecyclerViewItemDelegate?
) : RecyclerView.ViewHolder(itemView) {

    open var imageView: AppCompatImageView? = null
    open var shimmerFrameLayout: ShimmerFrameLayout? = null
    open var content: FrameLayout? = null
    /**
     * Image resource id that is passed to loadUrl as the placeholder; it stays zero unless a
     * subclass sets it.
     */
    open var placeholderImageId: Int = 0

    /**
     * Every assignment, including a repeated or null one, triggers reload.
     */
    var channelViewModel: ChannelListRecyclerViewItemModels.ChannelViewModel? = null
        set(value) {
            field = value
            reload()
        }

    init {
        setupView(itemView)
    }

    open fun setupView(view: View) {

        shimmerFrameLayout?.showShimmer(true)

        itemView.setOnClickListener {
            // Throws if the cell is tapped before any channelViewModel has been assigned.
            delegate?.cellDidTouchOnChannel(this, channelViewModel!!)
        }

        content?.set115ZoomAnimatedOnFocusChangeListener()
    }

    private fun reload() {
        // Captured into a local so the error callback reports the URL of the model that started
        // this load, even if the property is reassigned before the load finishes.
        val channelViewModel = this.channelViewModel
        Log.d("com.fennobex.log", "Thumbnail: ${channelViewModel?.imageURL}")
        imageView?.loadUrl(
            context,
            channelViewModel?.imageURL,
            placeholderImageId,
            onError = {
                Log.d("com.fennobex.log", "Exception in thumbnail: ${it.message}")
                it.registerCrashlytics(
                    it.localizedMessage,
                    OTTVS.currentUserId,
                    mapOf("url" to (channelViewModel?.imageURL ?: ""))
                )
                shimmerFrameLayout?.hideShimmer()
            },
            onSuccess = {
                shimmerFrameLayout?.hideShimmer()
            },
        )
    }
}
