/*
 * Renders one MoreItem and decides what a tap does: assigning item fills the title and icon and
 * replaces the row's click listener, so every bind from MoreAdapter resets the behaviour of a
 * recycled row.
 */
package br.com.fennobex.looke.specifics.more

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.contact.ContactActivity

class MoreItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
    var item: MoreItem? = null
        set(value) {
            field = value

            itemView.findViewById<TextView>(R.id.moreItemTitle).apply {
                text = value?.name
            }

            // The icon is only set for a non-null item, so a null item clears the title but leaves
            // the previous icon in place.
            value?.let {
                itemView.findViewById<ImageView>(R.id.moreItemImageView).setImageResource(it.imageRes)
            }

            if (value?.url != null) {
                itemView.setOnClickListener {
                    // The listener reads the current item at tap time and opens its url through an
                    // ACTION_VIEW intent.
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item!!.url))
                    itemView.context.startActivity(browserIntent)
                }
            } else {
                itemView.setOnClickListener {
                    item?.apply {
                        // Only an item named exactly "Contato" reacts here; other items without a
                        // url ignore taps.
                        if (name == "Contato") {
                            val intent = Intent(itemView.context, ContactActivity::class.java)
                            itemView.context.startActivity(intent)
                        }
                    }
                }
            }
        }
}
