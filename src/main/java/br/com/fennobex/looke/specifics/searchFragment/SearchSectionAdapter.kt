/*
 * Shows search sections as tappable title rows in a RecyclerView. Lists arrive through
 * ListAdapter, whose DiffUtil callback matches rows by section id and rebinds a row only when its
 * value differs. Binding hands each row's view model to its holder. The holder's setter fills the
 * title and sends taps to the shared delegate along with that section's id.
 */
package br.com.fennobex.looke.specifics.searchFragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import br.com.fennobex.looke.R

class SearchSectionAdapter(var sections: List<SearchModels.SectionViewModel> = listOf(), val delegate: SearchSectionViewHolderDelegate? = null) :
    ListAdapter<SearchModels.SectionViewModel, SearchSectionAdapter.SectionItemViewHolder>(SectionItemDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_section, parent, false)

        return SectionItemViewHolder(
            view,
            delegate
        )
    }

    override fun onBindViewHolder(holder: SectionItemViewHolder, position: Int) {
        // Reads from currentList, which is the list ListAdapter holds after the last submitList
        // call.
        holder.section = currentList[position]
    }

    class SectionItemViewHolder(
        itemView: View,
        private val delegate: SearchSectionViewHolderDelegate?
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Recycled holders get a new value on every bind, so the setter replaces both the title
         * and the click listener each time.
         */
        var section: SearchModels.SectionViewModel? = null
            set(value) {
                field = value

                if (value == null) {
                    itemView.findViewById<TextView>(R.id.sectionTitle).text = null
                    // An empty listener replaces the previous section's listener, so a cleared row
                    // cannot report a stale id.
                    itemView.setOnClickListener {  }
                } else {
                    itemView.findViewById<TextView>(R.id.sectionTitle).text = value.title
                    itemView.setOnClickListener { delegate?.viewHolderDidSelectSectionId(this, value.id) }
                }
            }
    }

    class SectionItemDiffUtil : DiffUtil.ItemCallback<SearchModels.SectionViewModel>() {
        /**
         * Matching by id lets DiffUtil treat an edited section as the same row, so it animates a
         * change rather than a remove plus an insert.
         */
        override fun areItemsTheSame(
            oldItem: SearchModels.SectionViewModel,
            newItem: SearchModels.SectionViewModel
        ): Boolean = oldItem.id == newItem.id

        /**
         * Uses the model's equals; when this is false for the same id, that row is rebound.
         */
        override fun areContentsTheSame(
            oldItem: SearchModels.SectionViewModel,
            newItem: SearchModels.SectionViewModel
        ): Boolean = oldItem == newItem
    }
}
