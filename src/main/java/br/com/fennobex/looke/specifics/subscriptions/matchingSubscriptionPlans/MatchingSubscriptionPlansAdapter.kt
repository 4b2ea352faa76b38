/*
 * Feeds the fragment's plan list into a RecyclerView. It keeps no copy of the data and reads
 * fragment.subscriptionPlanViewModels on every count and bind, so the fragment's setter calling
 * notifyDataSetChanged is what redraws it. Each row gets the fragment as its delegate, which sends
 * a tapped plan back to the fragment.
 */
package br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement.SubscriptionsMode

class MatchingSubscriptionPlansAdapter(val fragment: MatchingSubscriptionPlansFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only decides what getItemViewType returns: 0 for SUBSCRIBED, 1 for any other mode.
     */
    var mode = SubscriptionsMode.SUBSCRIBED

    override fun getItemViewType(position: Int): Int {

        return if (this.mode == SubscriptionsMode.SUBSCRIBED) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val rootView = inflater.inflate(R.layout.available_subscription_recycler_view_item, parent, false) as ConstraintLayout
        return MatchingSubscriptionsViewHolder(rootView, parent.context)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so nothing is bound before plans arrive.
        return this.fragment.subscriptionPlanViewModels?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MatchingSubscriptionsViewHolder) {

            holder.delegate = this.fragment
            holder.subscriptionPlanViewModel = this.fragment.subscriptionPlanViewModels!![position]
        }
    }
}
