/*
 * Shows a grid of media items that loads page by page from a section, from items related to one
 * media, or from a text search, picked by the "source" argument. onViewCreated reads the
 * arguments, sets the source (which resets the view model), wires the scroll listener, observers
 * and text watcher, then calls reload. reload calls the view model's load method for that source.
 * The view model publishes results, the section and errors through LiveData, and the observers
 * push these into the adapter, the toolbar title and a toast. The adapter and the column count are
 * attached only once the recycler view has a measured width.
 */
package com.fennobex.verticalMediaList

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemViewHolder
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.encriptaThemeManager.ThemeManager
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

open class VerticalMediaListFragment(
) : Fragment(), MediaRecyclerViewItemDelegate, ToolbarFragment {

    internal val viewModel: VerticalMediaListFragmentViewModel by viewModels()
    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null
    override var showsBottomBar = false
    override var toolbarContainer: ToolbarContainer? = null
    override var toolbarTitle: ToolbarTitle? = null

    open var editText: EditText? = null
    open var recyclerView: RecyclerView? = null

    /**
     * Every assignment starts the results over and triggers a reload, including assigning the same
     * text again or null.
     */
    var searchQuery: String? = null
        set(value) {
            field = value
            viewModel.reset()
            reload()
        }

    private var source: VerticalMediaListSource? = null
        set(value) {
            field = value
            viewModel.reset()
            source?.let {
                reload()
                verticalMediaListAdapter?.submitList(emptyList())
            }
        }
    private var mediaType: Int? = null
    private var showSearchField: Boolean = true

    open var verticalMediaListAdapter: VerticalMediaListRecyclerViewAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = requireArguments()
        val source = bundle.getInt("source")
        this.source = VerticalMediaListSource.fromRawValue(source)
        // Bundle.getInt returns 0 when the key is missing, so mediaType is non-null after this
        // line.
        this.mediaType = bundle.getInt("mediaType")
        // Without this key the search field keeps its default of visible.
        if (bundle.containsKey("showSearchField")){
            this.showSearchField = bundle.getBoolean("showSearchField")
        }
        // Must run before observers attach so the layout listener can install the adapter once the
        // view has a width.
        setupViews()
        this.recyclerView?.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager
                val gridLayoutManager = layoutManager as? GridLayoutManager
                val dpadRecyclerView = recyclerView as? DpadRecyclerView
                val lastVisibleItemPosition =
                    dpadRecyclerView?.findLastVisibleItemPosition() ?: gridLayoutManager?.findLastVisibleItemPosition()
                // When neither cast yields a position, 0 is used; with no list the threshold is
                // also 0, and 0 > 0 never requests a page.
                val lastVisiblePosition = lastVisibleItemPosition ?: 0
                val mediaViewModels = viewModel.mediaViewModels.value
                // With 40 items, last visible position 36 (> 35) requests the next page. It only
                // does so if no load is running, more pages exist and that page was not already
                // loaded.
                if (lastVisiblePosition > (mediaViewModels?.size?.minus(5) ?: 0) && !viewModel.loadingState.isLoading && viewModel.loadingState.hasMore && !viewModel.loadingState.loaded.contains(viewModel.loadingState.currentPage + 1)) {
                    // The page is advanced on the shared loadingState before reload asks the view
                    // model to load for the current source.
                    viewModel.loadingState.currentPage = viewModel.loadingState.currentPage + 1
                    reload()
                }
            }
        })
        setupObservers()
        configureEditors()
        reload()
    }

    private fun setupObservers() {
        val sectionViewModel = viewModel.sectionViewModel
        val mediaViewModels = viewModel.mediaViewModels
        val error = viewModel.error

        // Each emitted section replaces the toolbar title, and the container is asked to redraw
        // it.
        sectionViewModel.observe(viewLifecycleOwner, Observer { section ->
            this.toolbarTitle = ToolbarTitle(section.name, null)
            this.toolbarContainer?.updateToolbarTitle(this)
        })

        // Null lists are ignored; observers are bound to the view lifecycle, so they stop when the
        // view is destroyed.
        mediaViewModels.observe(viewLifecycleOwner, Observer {items ->
            items?.let {
                verticalMediaListAdapter?.submitList(items)
            }
        })

        // Each non-null error is reported with the current user id and shown as a long toast.
        error.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                Toast.makeText(this.context, it.localizedMessage, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * The listener stays registered for every layout pass, but acts only while the recycler view
     * has no adapter. If verticalMediaListAdapter is null, the adapter stays null and the check
     * repeats on the next pass.
     */
    private fun setupViews() {
        this.view?.viewTreeObserver?.let {
            it.addOnGlobalLayoutListener (OnGlobalLayoutListener{
                if(this.recyclerView?.adapter ==null){
                    val cellWidth = ThemeManager.size(ThemeManager.Size.SizeValue.COVER_WIDTH)
                    val recyclerViewWidth = this.recyclerView?.width
                    // A width of 1080 with a cover width of 300 gives 3.6, truncated to 3 columns;
                    // an unmeasured width of 0 gives 0 and nothing is attached.
                    val numberOfItems = recyclerViewWidth?.let { width -> (width.toDouble()/cellWidth.toDouble()).toInt() } ?: 0

                    if(numberOfItems > 0){
                        this.recyclerView?.let { recyclerView ->
                            recyclerView.adapter = verticalMediaListAdapter
                            // A DpadRecyclerView keeps its own layout and only gets its span
                            // count, with no spacing decoration.
                            if(recyclerView !is DpadRecyclerView){
                                recyclerView.layoutManager = GridLayoutManager(this.activity, numberOfItems)
                                addRecyclerViewItemDecoration(recyclerView, cellWidth, numberOfItems)
                            }else{
                                recyclerView.setSpanCount(numberOfItems)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * For a 1080 wide parent, 300 wide items and 3 columns, each cell gets (1080 - 900) / 6 = 30
     * on both its left and its right.
     */
    private fun addRecyclerViewItemDecoration(recyclerView: RecyclerView, itemWidth: Double, numberOfItems: Int) {
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Spread the width left over by the cells evenly around each cell of a row
                val spacing = ((parent.width - itemWidth * numberOfItems) / (numberOfItems * 2)).toInt()
                outRect.left = spacing
                outRect.right = spacing
            }
        })
    }

    /**
     * Every text change, including one set from code, assigns searchQuery, which resets the
     * results and reloads.
     */
    private fun configureEditors() {
        this.editText?.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                this@VerticalMediaListFragment.searchQuery = editable.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Does nothing until a source is set. A search loads only once both a query and a media type
     * exist.
     */
    private fun reload() {
        if(this.source ==null){
            return
        }
        // The search field is shown only for the search source when showSearchField allows it.
        this.editText?.visibility = if(this.source == VerticalMediaListSource.SEARCH && this.showSearchField)  View.VISIBLE else  View.GONE
        when (this.source) {
            VerticalMediaListSource.SECTION -> {
                // A missing sectionId or mediaId argument reads as 0.
                val sectionId = this.requireArguments().getInt("sectionId")
                viewModel.loadSection(sectionId)
            }
            VerticalMediaListSource.RELATED_TO -> {
                val mediaId = this.requireArguments().getInt("mediaId")
                viewModel.loadFromRelated(mediaId)
            }
            VerticalMediaListSource.SEARCH -> {
                val query = this.searchQuery
                val type = this.mediaType
                if (query!=null && type!=null){
                    viewModel.loadFromSearch(query, type)
                }
            }
            null -> {}
        }
    }

    /**
     * Clears the view model's state without reloading.
     */
    fun reset(){
        viewModel.reset()
    }

    override fun cellDidTouchOnMedia(
        cell: MediaRecyclerViewItemViewHolder,
        media: MediaListRecyclerViewItemModels.MediaViewModel,
        category: String,
        categoryId: Int
    ) {
        // The loading state is replaced with a fresh one before the detail screen opens. The
        // detail opens only when the activity is a CoreCoordinator.
        viewModel.loadingState = VerticalMediaListFragmentViewModel.LoadingState()
        (activity as? CoreCoordinator)?.showMediaDetail(media.id, media.name!!)
    }

    override fun cellDidTouchOnSectionWithId(cell: MediaListRecyclerViewItemViewHolder, sectionId: Int) {

    }

    override fun hideEmptyCell(sectionId: Int) {}

    companion object{

        /**
         * onViewCreated calls requireArguments, so an instance created with null arguments throws
         * once its view is created.
         */
        fun newInstance(arguments: Bundle? = null) = VerticalMediaListFragment().apply {
            this.arguments = arguments
        }
    }
}
