/*
 * Cells are built by the app's ViewHolderProvider, which also receives the owning row. Each new
 * cell takes the row's isSignature flag, or false without a row. Binding gives a cell its index
 * and its banner from bannerViewModels. The row replaces that list and calls notifyDataSetChanged
 * itself, because assigning the list notifies nothing.
 */
package com.fennobex.encriptaComponents.bannerListRecyclerViewItem

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemModels.BannerViewModel
import com.fennobex.encriptaComponents.bannerRecyclerViewItem.BannerRecyclerViewItemViewHolder

/** The banners of one banner row, one page each. */
class BannerListRecyclerViewItemAdapter(
    private val viewHolder: BannerListRecyclerViewItemViewHolder?,
    private val viewHolderProvider: ViewHolderProvider,
    var bannerViewModels: List<BannerViewModel> = emptyList()
) : RecyclerView.Adapter<BannerRecyclerViewItemViewHolder>() {

    /** Lets the app build each banner cell from its own layout. */
    interface ViewHolderProvider {
        fun bannerItem(parent: ViewGroup, parentViewHolder: BannerListRecyclerViewItemViewHolder?): BannerRecyclerViewItemViewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerRecyclerViewItemViewHolder =
        viewHolderProvider.bannerItem(parent, viewHolder).also { it.isSignature = viewHolder?.isSignature ?: false }

    /**
     * Empty until the row assigns banners, so a fresh row shows no pages.
     */
    override fun getItemCount(): Int = bannerViewModels.size

    override fun onBindViewHolder(holder: BannerRecyclerViewItemViewHolder, position: Int) {
        holder.pos = position
        holder.bannerViewModel = bannerViewModels[position]
    }
}
