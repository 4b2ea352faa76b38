/*
 * Sets up a horizontal row of sections above an embedded media grid using the search source. The
 * section row is filled from SectionRemoteWorker, keeping only two section types, and the results
 * reach the adapter on the main thread. A fetch error is ignored, so the row simply stays empty.
 * Tapping a section opens a separate grid for that section through the activity.
 */
package br.com.fennobex.looke.specifics.searchFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.verticalMediaListFragment.AppVerticalMediaListFragment
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.encriptaWorkers.section.SectionRemoteWorker
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import com.fennobex.verticalMediaList.VerticalMediaListSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Search: the media sections to browse (a tap opens the section's grid) above the search field
 * and its results (the grid with the search source).
 */
class SearchFragment : Fragment(), ToolbarFragment, SearchSectionViewHolderDelegate {
    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Busca", null)
    override var toolbarContainer: ToolbarContainer? = null
    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false

    /**
     * Created with the fragment, not the view, so it outlives view recreation; this fragment is
     * its delegate for taps.
     */
    private val sectionAdapter = SearchSectionAdapter(delegate = this)
    private var sectionsDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Sections scroll sideways in one row.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = sectionAdapter
        }
        // The child fragment manager keeps the grid across view recreation, so it is added only
        // when absent, and commitNow adds it before this method continues.
        if (childFragmentManager.findFragmentById(R.id.verticalMediaListContainer) == null) {
            childFragmentManager.beginTransaction().replace(R.id.verticalMediaListContainer, AppVerticalMediaListFragment.newInstance(
                bundleOf("source" to VerticalMediaListSource.SEARCH.rawValue, "showSearchField" to true))).commitNow()
        }
        // The sections of media (library and genre) of the default location
        sectionsDisposable = SectionRemoteWorker().fetch(null)
            .map { all -> all.filter { it.type?.value == 1 || it.type?.value == 2 }.map { SearchModels.SectionViewModel(it.id, it.name) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sectionAdapter.submitList(it) }, {})
    }

    override fun onDestroyView() {
        // Disposing the fetch stops a late result from being submitted after the view is gone.
        sectionsDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Opens a section grid only when the activity is a CoreCoordinator; otherwise the tap does
     * nothing.
     */
    override fun viewHolderDidSelectSectionId(viewHolder: SearchSectionAdapter.SectionItemViewHolder, sectionId: Int) {
        (activity as? CoreCoordinator)?.showFragment(AppVerticalMediaListFragment.newInstance(
            bundleOf("source" to VerticalMediaListSource.SECTION.rawValue, "sectionId" to sectionId)))
    }

    companion object {
        fun newInstance() = SearchFragment()
    }
}
