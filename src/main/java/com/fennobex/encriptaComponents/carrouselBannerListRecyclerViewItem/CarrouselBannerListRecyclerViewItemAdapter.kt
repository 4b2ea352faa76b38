/*
 * Feeds banner view models into a ViewPager2 carousel, building each page's view holder through a
 * ViewHolderProvider and handing it the parent holder's section name. When the last page is bound,
 * it posts a runnable to the pager that doubles the list so scrolling can go on. When page 0 is
 * bound, it sizes the pager from the parent's aspect ratio, or from the theme default when that is
 * missing.
 */
package com.fennobex.encriptaComponents.carrouselBannerListRecyclerViewItem

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemModels
import com.fennobex.encriptaThemeManager.ThemeManager

class CarrouselBannerListRecyclerViewItemAdapter (private val parentViewHolder: CarrouselBannerListRecyclerViewItemViewHolder?,
                                                  private val viewHolderProvider: ViewHolderProvider,
                                                  var bannerViewModels: ArrayList<BannerListRecyclerViewItemModels.BannerViewModel> = arrayListOf(),
                                                  private val viewPager2: ViewPager2): RecyclerView.Adapter<CarrouselBannerRecyclerViewItemViewHolder>()
{

    // Appends the banners again so the carrousel keeps scrolling past the last item
    private val runnable = Runnable {
        // Each run doubles the list, so 3 banners become 6 and then 12 as the end is reached
        // again. Because it is posted, this runs after the current bind pass instead of inside it.
        bannerViewModels.addAll(bannerViewModels)
        notifyDataSetChanged()
    }

    interface ViewHolderProvider{
        fun carrouselBannerItem(parent: ViewGroup, parentViewHolder: CarrouselBannerListRecyclerViewItemViewHolder?): CarrouselBannerRecyclerViewItemViewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarrouselBannerRecyclerViewItemViewHolder {
        return viewHolderProvider.carrouselBannerItem(parent, parentViewHolder)
    }
    override fun getItemCount(): Int {
        return bannerViewModels.size
    }
    override fun onBindViewHolder(holder: CarrouselBannerRecyclerViewItemViewHolder, position: Int) {
        val bannerViewModel = bannerViewModels[position]
        holder.bannerViewModel = bannerViewModel
        holder.pos = position
        holder.sectionName = parentViewHolder?.sectionName

        // An empty list binds no page, so it never doubles.
        if ((position == bannerViewModels.size - 1)){
            viewPager2.post(runnable)
        }

        if (position == 0){
            val bannerRatio = parentViewHolder?.viewModel?.bannerAspectRatio?.value ?: ThemeManager.size(ThemeManager.Size.SizeValue.BANNER_ASPECT_RATIO, false)
            parentViewHolder?.setupViewPagerHeight(bannerRatio)
        }
    }

}
