/*
 * Shows a fixed list of trait strings, one inflated label row for each entry; the list is given at
 * construction and the adapter has no way to change it.
 */
package com.fennobex.mediaDetail.mediaTraitRecyclerViewItem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.mediaDetail.R

/** The header's traits (audio and subtitle languages), one label each. */
class MediaTraitRecyclerViewAdapter(private val traits: List<String>) : RecyclerView.Adapter<MediaTraitRecyclerViewAdapter.TraitViewHolder>() {

    class TraitViewHolder(val traitTxt: TextView, root: View) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TraitViewHolder {
        /**
         * attachToRoot is false because RecyclerView adds the row itself.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_trait_recycler_view, parent, false)
        return TraitViewHolder(view.findViewById(R.id.traitTxt), view)
    }

    override fun onBindViewHolder(holder: TraitViewHolder, position: Int) {
        // position is always below traits.size, the count that getItemCount returns.
        holder.traitTxt.text = traits[position]
    }

    override fun getItemCount() = traits.size
}
