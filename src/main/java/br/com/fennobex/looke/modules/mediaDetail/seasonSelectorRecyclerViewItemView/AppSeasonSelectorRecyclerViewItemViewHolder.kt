/*
 * Gives the season selector holder its tab layout, found by id in the row view, and then runs the
 * base class setup. The field is assigned before the super call so that setup already has it.
 */
package br.com.fennobex.looke.modules.mediaDetail.seasonSelectorRecyclerViewItemView

import android.content.Context
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import br.com.fennobex.looke.R
import com.fennobex.mediaDetail.childRecyclerViewItemView.SeasonSelectorRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.childRecyclerViewItemView.SeasonSelectorRecyclerViewItemViewHolder

class AppSeasonSelectorRecyclerViewItemViewHolder(constraintLayout: ConstraintLayout, context: Context, delegate: SeasonSelectorRecyclerViewItemViewDelegate?): SeasonSelectorRecyclerViewItemViewHolder(constraintLayout, context, delegate) {
    override fun setupView(view: ViewGroup) {
        tabLayout = view.findViewById(R.id.tabLayout)
        super.setupView(view)
    }
}
