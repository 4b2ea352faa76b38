package com.fennobex.mediaDetail.childRecyclerViewItemView

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel
import com.google.android.material.tabs.TabLayout

/**
 * The season tabs of a series. An app's holder assigns [tabLayout] in [setupView] before calling
 * this one; [setSeasons] fills the tabs and a tab the user selects goes to the delegate.
 */
open class SeasonSelectorRecyclerViewItemViewHolder(
    constraintLayout: ConstraintLayout,
    val context: Context,
    val delegate: SeasonSelectorRecyclerViewItemViewDelegate?
) : RecyclerView.ViewHolder(constraintLayout), TabLayout.OnTabSelectedListener {

    open var tabLayout: TabLayout? = null

    init {
        setupView(constraintLayout)
    }

    open fun setupView(view: ViewGroup) {
        tabLayout?.addOnTabSelectedListener(this)
    }

    /** One tab per season, titled with its name, and [selectedIndex] selected without telling the delegate. */
    fun setSeasons(seasons: List<MediaDetailViewModel>, selectedIndex: Int) {
        val tabLayout = tabLayout ?: return
        tabLayout.removeOnTabSelectedListener(this)
        tabLayout.removeAllTabs()
        seasons.forEach { tabLayout.addTab(tabLayout.newTab().setText(it.title), false) }
        tabLayout.getTabAt(selectedIndex)?.select()
        tabLayout.addOnTabSelectedListener(this)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        delegate?.didSelectSeason(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
