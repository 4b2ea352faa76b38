/*
 * Shows one sign-up step at a time in a RecyclerView that holds a single item. The fragment's
 * currentStepIndex serves as the view type. From it, onCreateViewHolder inflates that step's
 * layout and builds the matching holder, and onBindViewHolder then passes the fragment's fields to
 * that holder. After currentStepIndex changes, the adapter needs a change notification so
 * RecyclerView asks again for the view type and swaps in the new step.
 */
package br.com.fennobex.looke.specifics.signUp

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.signUp.steps.FirstStepViewHolder
import br.com.fennobex.looke.specifics.signUp.steps.FourthStepViewHolder
import br.com.fennobex.looke.specifics.signUp.steps.SecondStepViewHolder
import br.com.fennobex.looke.specifics.signUp.steps.ThirdStepViewHolder

class SignUpAdapter(val fragment: SignUpFragment) : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout =
            LayoutInflater.from(parent.context).inflate(
                when (viewType) {
                    // Values 0, 1 and 2 pick the first three steps. Any other value, such as 3 or
                    // -1, falls through to the fourth step's layout.
                    0 -> R.layout.sign_up_first_step_recycler_view_item
                    1 -> R.layout.sign_up_second_step_recycler_view_item
                    2 -> R.layout.sign_up_third_step_recycler_view_item
                    else -> R.layout.sign_up_fourth_step_recycler_view_item
                },
                parent,
                false
            ) as ConstraintLayout

        // These branches must mirror the layout choice above, because each holder is built on its
        // own step's inflated layout.
        return when (viewType) {
            0 -> FirstStepViewHolder(layout, parent.context, fragment)
            1 -> SecondStepViewHolder(layout, parent.context, fragment)
            2 -> ThirdStepViewHolder(layout, parent.context, fragment)
            else -> FourthStepViewHolder(layout, parent.context, fragment)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return fragment.currentStepIndex
    }

    /**
     * Only one row ever exists, at position 0.
     */
    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each step holder is given the fragment's fields. A holder of any other type is left
        // unbound.
        when (holder) {
            is FirstStepViewHolder -> holder.fields = fragment.fields

            is SecondStepViewHolder -> holder.fields = fragment.fields

            is ThirdStepViewHolder -> holder.fields = fragment.fields

            is FourthStepViewHolder -> holder.fields = fragment.fields
        }
    }
}
