/*
 * Shows one channel's landscape thumbnail with a shimmer effect while the image loads, and
 * forwards taps to a delegate. Setting a channel model through the setter reloads the image.
 * Subclasses supply the image view, shimmer layout and placeholder.
 */
package com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem

import android.content.Context
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.channelLandscapeListRecyclerViewItem.ChannelLandscapeListRecyclerViewItemModels
import com.fennobex.misc.loadUrl
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.facebook.shimmer.ShimmerFrameLayout

open class ChannelLandscapeRecyclerViewItemViewHolder(
    itemView: View,
    val context: Context,
    val delegate: ChannelLandscapeRecyclerViewItemDelegate?
): RecyclerView.ViewHolder(itemView) {

  /**
   * Null by default, so reload loads nothing until a subclass assigns it.
   */
  open var imageView: AppCompatImageView? = null
  open var shimmerFrameLayout: ShimmerFrameLayout? = null
  open var placeholderImageId: Int = 0

  private var channelViewModel: ChannelLandscapeListRecyclerViewItemModels.ChannelViewModel? = null

  fun getChannelViewModel(): ChannelLandscapeListRecyclerViewItemModels.ChannelViewModel? {
    return this.channelViewModel
  }

  fun setChannelViewModel(value: ChannelLandscapeListRecyclerViewItemModels.ChannelViewModel?) {
    channelViewModel = value
    reload()
  }

  /**
   * Runs in the base constructor, so an overriding setupView executes before the subclass's own
   * property initializers.
   */
  init {
    setupView(itemView)
  }

  open fun setupView(view: View) {
    itemView.setOnClickListener {
      // A model must be set before the first tap, or the non-null assertion throws.
      this.delegate?.cellDidTouchOnChannelWithId(this, this.channelViewModel!!.id)
    }
  }

  private fun reload() {
    val model: ChannelLandscapeListRecyclerViewItemModels.ChannelViewModel? = this.channelViewModel
    Log.d("com.fennobex.log", "Thumbnail: ${model?.imageURL}")
    this.imageView?.let { it.loadUrl(this.context, model?.imageURL, this.placeholderImageId, null, null, { exception ->
      Log.d("com.fennobex.log", "Exception in thumbnail: ${exception.message}")
      // Falls back to an empty url value when the model or its URL is null; the shimmer is hidden
      // on failure as well as on success.
      exception.registerCrashlytics(exception.localizedMessage, OTTVS.currentUserId, mapOf("url" to (model?.imageURL ?: "")))
      this.shimmerFrameLayout?.hideShimmer()
    }, {
      this.shimmerFrameLayout?.hideShimmer()
    }) }
  }
}
