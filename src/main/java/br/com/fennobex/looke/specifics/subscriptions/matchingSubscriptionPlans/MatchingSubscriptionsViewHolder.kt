/*
 * Binds one plan row in a RecyclerView. Assigning the view model drives the row: it loads or
 * clears the image, sets the title, shows the price formatted as Brazilian currency and installs a
 * click listener. On click, the listener passes the plan id and Google product id to the delegate.
 * The delegate is read at click time, so it may be assigned before or after binding.
 */
package br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import br.com.fennobex.looke.R

import com.squareup.picasso.Picasso

import java.text.NumberFormat
import java.util.Locale

class MatchingSubscriptionsViewHolder(itemView: ConstraintLayout, val context: Context) :
    RecyclerView.ViewHolder(itemView) {

    var delegate: MatchingSubscriptionsViewHolderDelegate? = null

    var subscriptionPlanViewModel: MatchingSubscriptionPlansModels.SubscriptionPlanViewModel? =
        null
        set(value) = value.let {
            field = it

            if (!subscriptionPlanViewModel?.imageURL.isNullOrEmpty()) {
                Picasso.get().load(subscriptionPlanViewModel?.imageURL)
                    .into(itemView.findViewById<ImageView>(R.id.planAvailableImageView))
            } else {
                // The image is cleared so that a recycled row does not keep the previous plan's
                // image.
                itemView.findViewById<ImageView>(R.id.planAvailableImageView)
                    .setImageDrawable(null)
            }

            itemView.findViewById<TextView>(R.id.planAvailableNameTextView).text =
                subscriptionPlanViewModel?.title

            // This uses the pt-BR currency format, so a price of 19.9 is shown roughly as "R$
            // 19,90".
            val numberFormat = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
            val priceFormatted = numberFormat.format(subscriptionPlanViewModel?.price)

            itemView.findViewById<TextView>(R.id.planAvailablePriceTextView).text = priceFormatted

            // A new listener replaces the old one on each bind, so a click always reports the
            // currently bound plan.
            itemView.setOnClickListener {
                if (delegate != null) {
                    delegate?.matchingSubscriptionsViewHolderSelectedSubscriptionId(
                        this,
                        subscriptionPlanViewModel!!.planId,
                        subscriptionPlanViewModel?.googleProductId
                    )
                }
            }
        }
}
