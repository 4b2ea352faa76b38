/*
 * Binds the landscape media item's image, plan badge, content and shimmer views from the app
 * layout and sets the horizontal placeholder drawable, then lets the base holder finish setup.
 */
package br.com.fennobex.looke.modules.encriptaComponents.mediaLandscapeRecyclerViewItem

import android.content.Context
import android.view.View
import br.com.fennobex.looke.R
import com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem.MediaLandscapeRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem.MediaLandscapeRecyclerViewItemViewHolder

class AppMediaLandscapeRecyclerViewItemViewHolder(itemView: View, context: Context, delegate: MediaLandscapeRecyclerViewItemDelegate?) :
    MediaLandscapeRecyclerViewItemViewHolder(itemView, context, delegate) {
    override fun setupView(view: View) {
        imageView = view.findViewById(R.id.imageView)
        planBadgeImageView = view.findViewById(R.id.planBadgeImageView)
        placeholderImageId = R.drawable.placeholder_horizontal
        content = view.findViewById(R.id.content)
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout)
        // Fields are filled before the base setupView runs, so they are already set when it
        // executes.
        super.setupView(view)
    }
}
