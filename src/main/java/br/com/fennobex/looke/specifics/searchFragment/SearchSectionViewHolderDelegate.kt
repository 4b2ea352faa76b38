package br.com.fennobex.looke.specifics.searchFragment

/** A tap on a section of the search screen. */
interface SearchSectionViewHolderDelegate {
    fun viewHolderDidSelectSectionId(viewHolder: SearchSectionAdapter.SectionItemViewHolder, sectionId: Int)
}
