package com.fennobex.encriptaComponents.carrouselBannerListRecyclerViewItem

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.fennobex.encriptaComponents.base.LifecycleRecyclerViewViewHolder
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemViewModel
import com.fennobex.misc.isLeanbackRunning

/**
 * A banner row shown as a carrousel (a pager that keeps turning past its last banner). An app's
 * row assigns [viewPager2] and [viewHolderProvider] in [setupView] before calling this one.
 */
open class CarrouselBannerListRecyclerViewItemViewHolder(
    itemView: View,
    val context: Context
) : LifecycleRecyclerViewViewHolder(itemView) {

    open var viewPager2: ViewPager2? = null
    open var viewHolderProvider: CarrouselBannerListRecyclerViewItemAdapter.ViewHolderProvider? = null
    var sectionName: String? = null

    val viewModel: BannerListRecyclerViewItemViewModel? = ViewModelProvider(this)[BannerListRecyclerViewItemViewModel::class.java]

    init {
        setupView(itemView)
    }

    open fun setupView(view: View) {
        viewModel?.bannerViewModels?.observe(this) { banners ->
            val pager = viewPager2 ?: return@observe
            val provider = viewHolderProvider ?: return@observe
            pager.adapter = CarrouselBannerListRecyclerViewItemAdapter(this, provider, ArrayList(banners.orEmpty()), pager)
        }
    }

    fun setBannerLocationId(bannerLocationId: Int) {
        viewModel?.fetchBanners(bannerLocationId, context.isLeanbackRunning)
    }

    /** The pager's height for its width at the banners' aspect [ratio] (width / height). */
    fun setupViewPagerHeight(ratio: Double) {
        val pager = viewPager2 ?: return
        if (ratio <= 0 || pager.width == 0) return
        pager.layoutParams = pager.layoutParams.apply { height = (pager.width / ratio).toInt() }
    }
}
