/*
 * Binds an AccountMenuItem to a list row. Assigning menuItem updates focusability and at once
 * reloads the click action, title, white-tinted icon and icon indentation. Assigning null only
 * turns focus off: reload does nothing without an item, so the previous text, icon and listener
 * stay on the row.
 */
package br.com.fennobex.looke.specifics.accountMenu

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R

class AccountMenuItemViewHolder(itemView:ConstraintLayout, val context: Context): RecyclerView.ViewHolder(itemView) {
    var menuItem : AccountMenuItem? = null
    set(value) {
        field = value
        itemView.isFocusable = value?.focusable ?: false
        reload()
    }
    private fun reload(){
        menuItem?.apply {
            // The listener is replaced on every reload, so a recycled row invokes the action of
            // the item it currently shows.
            itemView.setOnClickListener {
                this.action?.invoke()
            }
            itemView.findViewById<TextView>(R.id.accountMenuTextView).text = title
            itemView.findViewById<ImageView>(R.id.accountMenuIcon).imageTintList = ColorStateList.valueOf(Color.argb(255,255,255,255))
            itemView.findViewById<ImageView>(R.id.accountMenuIcon).setImageResource(image)
            // Density converts dp to pixels; for example, identation 1 on a 2.0-density screen
            // gives (1*18+18)*2 = 72px.
            val density = context.resources.displayMetrics.density
            // Left margin grows by 18dp for each indentation level
            val px = ((identation * 18 + 18) * density).toInt()
            val params = itemView.findViewById<ImageView>(R.id.accountMenuIcon)?.layoutParams as? ConstraintLayout.LayoutParams
            params?.leftMargin = px
            // Reassigning layoutParams is what applies the new margin to the icon.
            itemView.findViewById<ImageView>(R.id.accountMenuIcon)?.layoutParams = params
        }
    }
}
