package com.fennobex.mediaDetail.childRecyclerViewItemView

/** The season tabs tell their screen which season was chosen. */
interface SeasonSelectorRecyclerViewItemViewDelegate {
    /** [index]: the season's place among the series' children. */
    fun didSelectSeason(index: Int)
}
