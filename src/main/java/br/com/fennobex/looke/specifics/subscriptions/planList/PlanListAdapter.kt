/*
 * Feeds a RecyclerView from the fragment's sub-plan list, reading both count and items from that
 * property on each call. Every row reports clicks back to the fragment as its delegate.
 */
package br.com.fennobex.looke.specifics.subscriptions.planList

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import br.com.fennobex.looke.R

class PlanListAdapter(val fragment: PlanListFragment): RecyclerView.Adapter<PlanItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.subscription_subplan_recycler_view_item, parent, false)
        return PlanItemViewHolder(view as ConstraintLayout,fragment as PlanItemViewHolderDelegate, parent.context)
    }

    override fun getItemCount(): Int {
        // A list that is not yet loaded counts as empty, so no rows are bound before data arrives.
        return fragment.subscriptionSubPlanViewModels?.count() ?: 0
    }

    override fun onBindViewHolder(holder: PlanItemViewHolder, position: Int) {
        holder.subscriptionSubPlanViewModel = fragment.subscriptionSubPlanViewModels?.get(position)
    }
}
