/*
 * Binds one sub-plan to a list row by filling the name and price views and wiring a click that
 * reports the sub-plan's id and store product id to the delegate. The adapter sets the property on
 * every bind, so a recycled row is fully rewritten.
 */
package br.com.fennobex.looke.specifics.subscriptions.planList

import android.content.Context
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import br.com.fennobex.looke.R

import java.text.NumberFormat
import java.util.Locale

class PlanItemViewHolder(itemView: ConstraintLayout, val delegate: PlanItemViewHolderDelegate? = null, val context: Context): RecyclerView.ViewHolder(itemView) {

    var subscriptionSubPlanViewModel: PlanListModels.SubscriptionSubPlanViewModel? = null
        set(value) {
            field = value
            val subplanNameTextView: TextView = itemView.findViewById(R.id.subplanNameTextView)
            subplanNameTextView.text = value?.name
            // The price is formatted as Brazilian reais, so 19.9 shows with a comma decimal, like
            // R$ 19,90.
            val formatter = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
            val priceString = formatter.format(value?.price)
            val subPlanPriceTextView: TextView = itemView.findViewById(R.id.subplanPriceTextView)
            subPlanPriceTextView.text = priceString
            itemView.setOnClickListener {
                // The plan name is always passed as null.
                delegate?.subscriptionSubPlanViewHolderSelectedSubscriptionSubPlanId(this,
                    subscriptionSubPlanViewModel!!.id,null, subscriptionSubPlanViewModel?.googleProductId)
            }
        }
}
