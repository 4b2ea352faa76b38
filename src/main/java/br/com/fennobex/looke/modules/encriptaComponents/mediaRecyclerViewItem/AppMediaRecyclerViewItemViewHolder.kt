/*
 * Points the shared media cell at this app's views and serves both the plain and the top-10 cell
 * layouts. The image, plan badge, position number, content and shimmer frame are found by id. The
 * vertical placeholder is chosen before the base setupView runs.
 */
package br.com.fennobex.looke.modules.encriptaComponents.mediaRecyclerViewItem

import android.content.Context
import android.view.View
import br.com.fennobex.looke.R
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemViewHolder

/**
 * Binds this app's portrait media cell layouts (item_single_media, item_single_top10_media, which
 * also has the position number) to the shared media cell.
 */
class AppMediaRecyclerViewItemViewHolder(itemView: View, context: Context, delegate: MediaRecyclerViewItemDelegate?, isTop10: Boolean = false) :
    MediaRecyclerViewItemViewHolder(itemView, context, delegate, isTop10) {
    override fun setupView(view: View) {
        imageView = view.findViewById(R.id.imageView)
        planBadgeImageView = view.findViewById(R.id.planBadgeImageView)
        // In a layout without this id, findViewById gives null here. Whether null is accepted
        // depends on how the base class declares topNumber.
        topNumber = view.findViewById(R.id.topNumber)
        content = view.findViewById(R.id.content)
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout)
        placeholderImageId = R.drawable.placeholder_vertical
        super.setupView(view)
    }
}
