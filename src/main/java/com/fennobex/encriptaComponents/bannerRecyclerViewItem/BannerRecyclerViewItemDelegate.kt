package com.fennobex.encriptaComponents.bannerRecyclerViewItem

import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemModels

/** Taps on a banner (one with a target) and on a signature banner. */
interface BannerRecyclerViewItemDelegate {
    fun cellDidTouchOnBannerWithViewModel(cell: BannerRecyclerViewItemViewHolder, bannerViewModel: BannerListRecyclerViewItemModels.BannerViewModel, position: Int)
    fun cellDidTouchOnBannerSignature(cell: BannerRecyclerViewItemViewHolder, bannerViewModel: BannerListRecyclerViewItemModels.BannerViewModel, position: Int)
}
