/*
 * Binds one active-subscription row. Setting subscriptionInfo loads the plan logo behind a
 * placeholder, fills the plan and sub-plan names, and shows the price in Brazilian currency.
 * Unlike the available-plan row, it sets no click handling.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import com.fennobex.ottvs.extension.PlanImageManager
import com.fennobex.ottvs.models.SubscriptionInfo
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.util.Locale

class SubscribedSubscriptionsViewHolder(itemView: ConstraintLayout, val context: Context): RecyclerView.ViewHolder(itemView) {
    var subscriptionInfo: SubscriptionInfo? = null
    set(value) {
        field = value

        // A missing planId falls back to 0 for the logo lookup, and the placeholder shows until
        // the image loads.
        Picasso.get().load(PlanImageManager.logoUrlForPlanId(field?.planId ?: 0)).placeholder(R.drawable.placeholder_horizontal).into(itemView.findViewById<ImageView>(R.id.planImageView))
        itemView.findViewById<TextView>(R.id.planNameTextView).text = field?.planName
        // The description label holds the sub-plan name.
        itemView.findViewById<TextView>(R.id.planDescriptionTextView).text = field?.subPlanName
        // Brazilian real style, so 9.9 shows as R$ 9,90.
        val numberFormat = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
        val formattedValueOfPrice = numberFormat.format(field?.price)
        itemView.findViewById<TextView>(R.id.planPriceTextView).text = formattedValueOfPrice
    }
}
