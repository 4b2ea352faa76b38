package com.fennobex.encriptaComponents.carrouselBannerListRecyclerViewItem

import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemModels

/** A tap on a carrousel banner that has a target. */
interface CarrouselBannerRecyclerViewItemDelegate {
    fun cellDidTouchOnCarrouselBanner(cell: CarrouselBannerRecyclerViewItemViewHolder, bannerViewModel: BannerListRecyclerViewItemModels.BannerViewModel, position: Int, sectionName: String?)
}
