/*
 * Points the shared banner cell at this app's views before the shared setup runs. It finds the
 * image view and the shimmer frame by id and picks the horizontal placeholder drawable. It then
 * calls the base setupView.
 */
package br.com.fennobex.looke.modules.encriptaComponents.bannerRecyclerViewItem

import android.content.Context
import android.view.View
import br.com.fennobex.looke.R
import com.fennobex.encriptaComponents.bannerRecyclerViewItem.BannerRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.bannerRecyclerViewItem.BannerRecyclerViewItemViewHolder

/** Binds this app's banner cell layout (item_single_banner) to the shared banner cell. */
class AppBannerRecyclerViewItemViewHolder(itemView: View, context: Context, delegate: BannerRecyclerViewItemDelegate?, bannerAspectRatio: Double) :
    BannerRecyclerViewItemViewHolder(itemView, context, delegate, bannerAspectRatio) {
    override fun setupView(view: View) {
        imageView = view.findViewById(R.id.imageView)
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout)
        placeholderImageId = R.drawable.placeholder_horizontal
        // This runs after the fields are assigned, so the base setup starts with this layout's
        // views and placeholder already in place.
        super.setupView(view)
    }
}
