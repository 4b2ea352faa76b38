/*
 * Holds one carousel banner page. setupView, which runs from init, adds focus padding on TV
 * devices and a click handler that reports the banner to the delegate. Assigning bannerViewModel
 * reloads the image. The image load hides the shimmer on both success and failure; on failure it
 * also logs and reports the exception with the image URL.
 */
package com.fennobex.encriptaComponents.carrouselBannerListRecyclerViewItem

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemModels
import com.fennobex.misc.loadUrl
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.facebook.shimmer.ShimmerFrameLayout

open class CarrouselBannerRecyclerViewItemViewHolder(itemView: View, val context: Context, val delegate: CarrouselBannerRecyclerViewItemDelegate?) :
    RecyclerView.ViewHolder(itemView) {
    open var group: Group? = null
    open var imageView: AppCompatImageView? = null
    open var title: TextView? = null
    open var description: TextView? = null
    open var shimmerFrameLayout: ShimmerFrameLayout? = null
    open var imagePlay: AppCompatImageView? = null
    open var pos = 0
    var sectionName: String? = null
    open var placeholderImageId = 0

    init {
        setupView(itemView)
    }

    var bannerViewModel: BannerListRecyclerViewItemModels.BannerViewModel? = null
        set(value) {
            // The field is stored before reload because reload reads this property to pick the
            // URL.
            field = value
            reload()
        }

    open fun setupView(view: View) {
        shimmerFrameLayout?.showShimmer(true)

        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Focus padding is added only on TV, where items are reached by focus. A focused item gets
        // 4 px on each side and an unfocused one gets 0.
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            itemView.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    v.setPadding(4, 4, 4, 4)
                } else {
                    v.setPadding(0, 0, 0, 0)
                }
            }
        }

        itemView.setOnClickListener {
            // A click with no view model, or with a null targetId, is ignored. Otherwise the
            // delegate gets this holder, the model, the bound position and the section name.
            bannerViewModel?.let { bannerViewModel ->
                bannerViewModel.targetId ?: return@setOnClickListener run {}
                delegate?.cellDidTouchOnCarrouselBanner(this, bannerViewModel, pos, sectionName)
            }
        }
    }

    fun reload(){
        val banner = bannerViewModel
        imageView?.let {
            it.loadUrl(
                context,
                banner?.imageURL,
                placeholderImageId, null, null
                , { ex ->
                    Log.d("com.fennobex.log", "Exception in thumbnail: ${ex.message}")
                    (ex)?.registerCrashlytics(
                        ex.localizedMessage,
                        OTTVS.currentUserId,
                        mapOf("url" to (banner?.imageURL ?: ""))
                    )
                    // Hiding the shimmer on failure too stops it from running on over an image
                    // that never loads.
                    shimmerFrameLayout?.hideShimmer()
                },
                { shimmerFrameLayout?.hideShimmer() })
        }
    }
}
