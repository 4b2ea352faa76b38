/*
 * Shows a fixed list of MoreItem rows in a RecyclerView: each row is inflated from one layout into
 * a MoreItemViewHolder, and binding only hands the holder its item, whose setter fills the views
 * and sets the tap action.
 */
package br.com.fennobex.looke.specifics.more

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R

class MoreAdapter(val items: List<MoreItem> = listOf()) : RecyclerView.Adapter<MoreItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreItemViewHolder
    {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.item_more_item, parent, false)

        return MoreItemViewHolder(itemView)
    }

    override fun getItemCount(): Int
    {
        return items.size
    }

    override fun onBindViewHolder(holder: MoreItemViewHolder, position: Int)
    {
        holder.item = items[position]
    }
}
