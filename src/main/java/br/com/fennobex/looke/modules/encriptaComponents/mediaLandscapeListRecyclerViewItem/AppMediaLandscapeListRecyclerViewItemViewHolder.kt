/*
 * Binds a media row with landscape cells to the app's layout. It assigns the row's title, section
 * image, nested list and loading indicator by id. It then builds an adapter whose provider
 * inflates item_single_media_landscape cells as app cell holders. The base setupView follows only
 * after those assignments.
 */
package br.com.fennobex.looke.modules.encriptaComponents.mediaLandscapeListRecyclerViewItem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.encriptaComponents.mediaLandscapeRecyclerViewItem.AppMediaLandscapeRecyclerViewItemViewHolder

import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemAdapter
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem.MediaLandscapeRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem.MediaLandscapeRecyclerViewItemViewHolder

class AppMediaLandscapeListRecyclerViewItemViewHolder : MediaLandscapeListRecyclerViewItemViewHolder {

    constructor(itemView: View,
                context: Context,
                delegate: MediaLandscapeRecyclerViewItemDelegate?) : super(itemView, context, delegate)

    override fun setupView(view: View) {
        // Each field comes from the passed row view, and an id missing from the layout yields
        // null.
        titleTxt = view.findViewById(R.id.titleTxt)
        sectionImg = view.findViewById(R.id.sectionImg)
        recyclerView = view.findViewById(R.id.recyclerView)
        loadingPb = view.findViewById(R.id.loadingPb)

        // The adapter keeps this holder and calls the provider to create each landscape media
        // cell.
        mediaLandscapeListAdapter = MediaLandscapeListRecyclerViewItemAdapter(this, object : MediaLandscapeListRecyclerViewItemAdapter.ViewHolderProvider {
            override fun mediaLandscapeItem(parent: ViewGroup, delegate: MediaLandscapeRecyclerViewItemDelegate?): MediaLandscapeRecyclerViewItemViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_single_media_landscape, parent, false)
                // The delegate argument of mediaLandscapeItem goes unused; the outer holder's own
                // delegate property is passed to every cell instead.
                return AppMediaLandscapeRecyclerViewItemViewHolder(view, parent.context, this@AppMediaLandscapeListRecyclerViewItemViewHolder.delegate)
            }
        })

        // Runs after the views and adapter are assigned, matching the order in the sibling
        // holders.
        super.setupView(view)
    }

}
