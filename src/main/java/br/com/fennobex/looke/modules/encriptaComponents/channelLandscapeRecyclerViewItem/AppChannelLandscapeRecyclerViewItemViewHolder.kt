/*
 * Binds a single landscape channel cell to the app's layout by setting the image view and a
 * horizontal placeholder drawable, then hands control to the base setupView.
 */
package br.com.fennobex.looke.modules.encriptaComponents.channelLandscapeRecyclerViewItem

import android.content.Context
import android.view.View

import br.com.fennobex.looke.R

import com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem.ChannelLandscapeRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem.ChannelLandscapeRecyclerViewItemViewHolder

class AppChannelLandscapeRecyclerViewItemViewHolder : ChannelLandscapeRecyclerViewItemViewHolder {

    constructor(itemView: View,
                context: Context,
                delegate: ChannelLandscapeRecyclerViewItemDelegate?) : super(itemView, context, delegate)

    override fun setupView(view: View) {
        imageView = view.findViewById(R.id.imageView)
        // The placeholder is set before super.setupView, so it already holds the app's drawable
        // when the base code runs.
        placeholderImageId = R.drawable.placeholder_horizontal
        super.setupView(view)
    }

}
