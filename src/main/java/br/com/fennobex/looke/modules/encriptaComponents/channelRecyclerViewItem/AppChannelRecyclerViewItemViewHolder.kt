/*
 * Points the shared channel cell at this app's portrait channel views. The image, the shimmer
 * frame and the content view are found by id, and the vertical placeholder is chosen, all before
 * the base setupView runs.
 */
package br.com.fennobex.looke.modules.encriptaComponents.channelRecyclerViewItem

import android.content.Context
import android.view.View
import br.com.fennobex.looke.R
import com.fennobex.encriptaComponents.channelRecyclerViewItem.ChannelRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.channelRecyclerViewItem.ChannelRecyclerViewItemViewHolder

/** Binds this app's portrait channel cell layout (item_single_channel) to the shared channel cell. */
class AppChannelRecyclerViewItemViewHolder(itemView: View, context: Context, delegate: ChannelRecyclerViewItemDelegate?) :
    ChannelRecyclerViewItemViewHolder(itemView, context, delegate) {
    override fun setupView(view: View) {
        imageView = view.findViewById(R.id.imageView)
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout)
        content = view.findViewById(R.id.content)
        placeholderImageId = R.drawable.placeholder_vertical
        // This call is kept last, so every assignment above is in place when the base setup runs.
        super.setupView(view)
    }
}
