/*
 * Feeds one RecyclerView with either the user's active subscriptions or the plans on offer,
 * switched by mode. The mode sets the view type, the layout and holder class, and the row count.
 * Active rows come from OTTVS.currentActiveSubscriptions and offered rows from the fragment's
 * subscriptionPlanViewModels. The fragment also receives taps on offered rows as their delegate.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import com.fennobex.ottvs.OTTVS

class SubscriptionManagementAdapter(val fragment: SubscriptionManagementFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every row shares one type, so switching mode changes the whole list's kind at once.
     */
    var mode: SubscriptionsMode = SubscriptionsMode.SUBSCRIBED

    // 0 = subscribed subscription item, 1 = available subscription item
    override fun getItemViewType(position: Int): Int {
        return if (mode == SubscriptionsMode.SUBSCRIBED) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0 yields an available-plan row.
        return if (viewType == 0) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.subscribed_subscription_recycler_view_item, parent, false) as ConstraintLayout
            SubscribedSubscriptionsViewHolder(itemView, parent.context)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.available_subscription_recycler_view_item, parent, false) as ConstraintLayout
            AvailableSubscriptionsViewHolder(itemView, parent.context)
        }
    }

    override fun getItemCount(): Int {
        return if (mode == SubscriptionsMode.SUBSCRIBED) {
            // A null source counts as zero rows.
            OTTVS.currentActiveSubscriptions?.size ?: 0
        } else {
            fragment.subscriptionPlanViewModels?.size ?: 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SubscribedSubscriptionsViewHolder) {
            holder.subscriptionInfo = OTTVS.currentActiveSubscriptions!![position]
        } else if (holder is AvailableSubscriptionsViewHolder) {
            // The fragment receives taps on available-plan rows.
            holder.delegate = fragment
            holder.subscriptionPlanViewModel = fragment.subscriptionPlanViewModels!![position]
        }
    }
}
