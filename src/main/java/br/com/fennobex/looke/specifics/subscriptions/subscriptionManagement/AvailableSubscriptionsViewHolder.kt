/*
 * Binds one purchasable plan row. Assigning subscriptionPlanViewModel fills in the image, name and
 * Brazilian-currency price. It also wires a tap on the row to the delegate with the plan id and
 * product id.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.util.Locale

class AvailableSubscriptionsViewHolder(itemView: ConstraintLayout, val context: Context): RecyclerView.ViewHolder(itemView) {
    var subscriptionPlanViewModel: SubscriptionManagementModels.SubscriptionPlanViewModel? = null
    set(value) {
        field = value

        // A null or empty URL clears the image, so a recycled row doesn't keep the previous plan's
        // picture.
        if (field?.imageURL.isNullOrEmpty()) {
            itemView.findViewById<ImageView>(R.id.planAvailableImageView).setImageDrawable(null)
        } else {
            Picasso.get().load(field?.imageURL).into(itemView.findViewById<ImageView>(R.id.planAvailableImageView))
        }
        itemView.findViewById<TextView>(R.id.planAvailableNameTextView).text = field?.title
        // Formats in Brazilian real style, so a price of 9.9 shows as R$ 9,90.
        val numberFormat = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
        val formattedValueOfPrice = numberFormat.format(field?.price)
        itemView.findViewById<TextView>(R.id.planAvailablePriceTextView).text = formattedValueOfPrice

        // This listener is replaced on every bind and reads the property and delegate only when
        // tapped, so it reports whichever plan the row holds at that moment.
        itemView.setOnClickListener {
            delegate?.availableSubscriptionsViewHolderSelectedSubscriptionId(this, subscriptionPlanViewModel!!.planId, subscriptionPlanViewModel?.googleProductId)
        }
    }

    var delegate: AvailableSubscriptionsViewHolderDelegate? = null
}
