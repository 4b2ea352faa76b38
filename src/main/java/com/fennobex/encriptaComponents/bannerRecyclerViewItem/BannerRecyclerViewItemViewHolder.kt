/*
 * Shows one banner image in a recycler row, with a shimmer skeleton while it loads, and passes
 * taps to the delegate. Assigning bannerViewModel triggers reload, which reads placeholderImageId
 * and imageView at that moment, so those should be set before the model. setupView runs from the
 * base constructor, which comes before any subclass property initializers, so views that a
 * subclass assigns in its own initializers are still null there.
 */
package com.fennobex.encriptaComponents.bannerRecyclerViewItem

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemModels
import com.fennobex.misc.loadUrl
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.facebook.shimmer.ShimmerFrameLayout

open class BannerRecyclerViewItemViewHolder(
        itemView: View,
        val context: Context,
        val delegate: BannerRecyclerViewItemDelegate?,
        private val bannerAspectRatio: Double,
        var isSignature: Boolean = false
    ): RecyclerView.ViewHolder(itemView) {
    open var pos: Int = 0
    open var placeholderImageId: Int = 0

    /**
     * Each assignment reloads the image at once, even when the same model is assigned again.
     */
    var bannerViewModel: BannerListRecyclerViewItemModels.BannerViewModel? = null
        set(value) {
            field = value
            reload()
        }

    open var imageView: AppCompatImageView? = null

    /**
     * If the banner item view holds image view, this [ShimmerFrameLayout] is the skeleton view that
     * will appear while the image is being downloaded.
     */
    open var shimmerFrameLayout: ShimmerFrameLayout? = null

    init {
        setupView(itemView)
    }

    open fun setupView(view: View) {
        shimmerFrameLayout?.showShimmer(true)

        // Focus highlight is only applied on TV devices
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // The listener only registers in television UI mode. On focus it adds 4 px of padding on
        // every side of itemView, and on blur it sets the padding back to 0.
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            itemView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    view.setPadding(4, 4, 4, 4)
                } else {
                    view.setPadding(0, 0, 0, 0)
                }
            }
        }

        itemView.setOnClickListener {
            // Signature taps reach the delegate whether or not targetId is set. The !! throws if a
            // tap arrives before any model has been assigned.
            if (isSignature) {
                delegate?.cellDidTouchOnBannerSignature(this, bannerViewModel!!, pos)
            } else {
                /*
                * If targetId is null, banner's actions won't be executed.
                * */
                bannerViewModel?.targetId?.let {
                    delegate?.cellDidTouchOnBannerWithViewModel(this, bannerViewModel!!, pos)
                }
            }
        }
    }

    fun reload() {
        val placeHolderAsset = placeholderImageId
        val viewModel = bannerViewModel

        Log.d("com.fennobex.log", "Thumbnail: ${viewModel?.imageURL}")

        // The shimmer is hidden on both paths: in the error callback and in the trailing success
        // lambda. On error, the exception is reported with the current user id and the URL, or an
        // empty string when the URL is null.
        imageView?.loadUrl(context, viewModel?.imageURL, placeHolderAsset, null, onError = {
                Log.d("com.fennobex.log", "Exception in thumbnail: " + it.message)
                it.registerCrashlytics(it.localizedMessage, OTTVS.currentUserId, mapOf(
                    "url" to (viewModel?.imageURL ?: "")))

                shimmerFrameLayout?.hideShimmer()
            }) {
                shimmerFrameLayout?.hideShimmer()
            }
    }

    // region Animation
    fun setFadeAnimation() {
        // Fades itemView from fully transparent to opaque over 1000 ms.
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 1000
        itemView.startAnimation(animation)
    }

    fun clearFadeAnimation() {
        itemView.clearAnimation()
    }
    // endregion
}
