/*
 * Builds the trailing "add profile" cell of the profile carousel, giving it a fixed label and
 * forwarding taps on its image to the delegate.
 */
package br.com.fennobex.looke.specifics.profileSelection

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R

class NewProfileViewHolder(
    itemView: View,
    val delegate: ProfileItemDelegate?
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<AppCompatTextView>(R.id.profileNameTxt).text = "Novo perfil"
        // Only the image reacts to taps; a null delegate makes the tap do nothing.
        itemView.findViewById<AppCompatImageView>(R.id.newProfileImg).setOnClickListener {
            delegate?.cellDidAddProfile()
        }

    }
}
