/*
 * Drives the home list. On view creation it reads the optional location argument into the view
 * model, attaches the subclass's adapter, observes sections and errors, then starts the fetch.
 * Each section update, and each row newly hidden, goes through submitSections, which filters out
 * hidden ids before the list reaches the adapter. Row taps arrive through the delegate interfaces
 * and lead to one of two routes, a media's detail or a section's grid. Both are shown only when
 * the hosting activity is a CoreCoordinator; under any other activity, taps do nothing.
 */
package com.fennobex.horizontalList

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemModels
import com.fennobex.encriptaComponents.bannerRecyclerViewItem.BannerRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.bannerRecyclerViewItem.BannerRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem.ChannelLandscapeRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem.ChannelLandscapeRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.channelListRecyclerViewItem.ChannelListRecyclerViewItemModels
import com.fennobex.encriptaComponents.channelRecyclerViewItem.ChannelRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.channelRecyclerViewItem.ChannelRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.liveEventRecyclerViewItem.LiveEventRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.liveEventRecyclerViewItem.LiveEventRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemModels
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem.MediaLandscapeRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem.MediaLandscapeRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemViewHolder
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.verticalMediaList.VerticalMediaListSource

/**
 * The home: a vertical list of the rows of a section location ("sectionLocationId" argument; none
 * for the default one). An app's home inflates its layout, assigns [recyclerView] and builds
 * [horizontalListAdapter] with its rows in onCreateView; the rows report their taps here.
 */
open class HorizontalListFragment : Fragment(), MediaRecyclerViewItemDelegate, MediaLandscapeRecyclerViewItemDelegate,
    BannerRecyclerViewItemDelegate, ChannelRecyclerViewItemDelegate, ChannelLandscapeRecyclerViewItemDelegate,
    LiveEventRecyclerViewItemDelegate {

    /**
     * Read once in onViewCreated. A subclass that has not set it by then leaves the list without a
     * layout manager or adapter.
     */
    open var recyclerView: RecyclerView? = null
    open var horizontalListAdapter: HorizontalListRecyclerViewAdapter? = null

    /**
     * Held by the fragment's ViewModelStore, so fetched sections survive a configuration change.
     * hiddenSectionIds is a plain field, so it starts empty again in a new fragment instance.
     */
    private val viewModel: HorizontalListFragmentViewModel by viewModels()
    /** Rows that turned out empty; they are left out of the list. */
    private val hiddenSectionIds = mutableSetOf<Int>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 for a missing key, so containsKey keeps a missing argument from
        // overwriting the view model's location with 0.
        arguments?.takeIf { it.containsKey("sectionLocationId") }?.let { viewModel.sectionLocationId = it.getInt("sectionLocationId") }
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = horizontalListAdapter
        // The emitted value is ignored; submitSections rereads the current value, so the same path
        // also serves hideEmptyCell.
        viewModel.sectionViewModels.observe(viewLifecycleOwner) { submitSections() }
        // A null error is skipped. A non-null one shows a long toast with its localized message,
        // or its toString when there is none.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { Toast.makeText(context, it.localizedMessage ?: it.toString(), Toast.LENGTH_LONG).show() }
        }
        // Runs on every view creation, after the observers are registered, so a view recreated
        // from the back stack fetches again.
        viewModel.fetchSections()
    }

    override fun onDestroyView() {
        horizontalListAdapter?.markLifecycleDestroyed()
        super.onDestroyView()
    }

    private fun submitSections() {
        // A null value counts as empty. For example, sections [1, 2, 3] with hidden ids {2} give
        // [1, 3].
        val sections = viewModel.sectionViewModels.value.orEmpty().filter { it.id !in hiddenSectionIds }
        // The adapter gets the same filtered list twice: as its section models and through
        // submitList, where HorizontalListDiff matches rows by id.
        horizontalListAdapter?.setSectionViewModels(sections)
        horizontalListAdapter?.submitList(sections)
    }

    /** The grid of one section's media ("see all"); an app's home gives its own grid screen. */
    open fun seeAllFragment(arguments: Bundle): Fragment? = null

    private fun showSection(sectionId: Int) {
        // The base seeAllFragment returns null, so a plain HorizontalListFragment ignores section
        // taps.
        val fragment = seeAllFragment(bundleOf("source" to VerticalMediaListSource.SECTION.rawValue, "sectionId" to sectionId)) ?: return
        (activity as? CoreCoordinator)?.showFragment(fragment)
    }

    /**
     * A null name is passed on as an empty string.
     */
    private fun showMediaDetail(mediaId: Int, mediaName: String?) {
        (activity as? CoreCoordinator)?.showMediaDetail(mediaId, mediaName ?: "")
    }

    /**
     * The category and the category id are not used; only the media's id and name go on.
     */
    override fun cellDidTouchOnMedia(cell: MediaRecyclerViewItemViewHolder, media: MediaListRecyclerViewItemModels.MediaViewModel, category: String, categoryId: Int) =
        showMediaDetail(media.id, media.name)

    override fun cellDidTouchOnMedia(cell: MediaLandscapeRecyclerViewItemViewHolder, mediaViewModel: MediaLandscapeListRecyclerViewItemModels.MediaViewModel, category: String, categoryId: Int) =
        showMediaDetail(mediaViewModel.id, mediaViewModel.name)

    /**
     * Portrait and landscape media rows both open the same section grid.
     */
    override fun cellDidTouchOnSectionWithId(cell: MediaListRecyclerViewItemViewHolder, sectionId: Int) = showSection(sectionId)

    override fun cellDidTouchOnSectionWithId(cell: MediaLandscapeListRecyclerViewItemViewHolder, sectionId: Int) = showSection(sectionId)

    override fun hideEmptyCell(sectionId: Int) {
        // add returns false for an id that is already hidden, so repeated reports of the same
        // empty row do not resubmit the list.
        if (hiddenSectionIds.add(sectionId)) submitSections()
    }

    /** A banner opens its target: a media's detail or a section's grid. */
    override fun cellDidTouchOnBannerWithViewModel(cell: BannerRecyclerViewItemViewHolder, bannerViewModel: BannerListRecyclerViewItemModels.BannerViewModel, position: Int) {
        // A banner without a target id is ignored.
        val targetId = bannerViewModel.targetId ?: return
        when (bannerViewModel.contentType) {
            BannerListRecyclerViewItemModels.BannerViewModel.ContentType.MEDIA -> showMediaDetail(targetId, bannerViewModel.title)
            BannerListRecyclerViewItemModels.BannerViewModel.ContentType.SECTION -> showSection(targetId)
            // A banner with no content type does nothing.
            null -> {}
        }
    }

    /**
     * A tap on the banner's signature acts exactly like a tap on the banner.
     */
    override fun cellDidTouchOnBannerSignature(cell: BannerRecyclerViewItemViewHolder, bannerViewModel: BannerListRecyclerViewItemModels.BannerViewModel, position: Int) =
        cellDidTouchOnBannerWithViewModel(cell, bannerViewModel, position)

    /** Channels and live events open in the player, which is no part of the home: a tap on them shows nothing here. */
    override fun cellDidTouchOnChannel(cell: ChannelRecyclerViewItemViewHolder, channelViewModel: ChannelListRecyclerViewItemModels.ChannelViewModel) {}

    override fun cellDidTouchOnChannelWithId(cell: ChannelLandscapeRecyclerViewItemViewHolder, channelId: Int) {}

    override fun cellDidTouchOnLiveEventWithId(cell: LiveEventRecyclerViewItemViewHolder, liveEventId: Int) {}
}
