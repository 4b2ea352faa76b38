/*
 * Runs the media detail screen from a view model: onCreate hands it the arguments, and
 * onViewCreated wires the list, paging on scroll and three LiveData observers, and fetches the
 * detail only if none is held. When the detail arrives, the adapter gets the selected season and
 * the media and the first children fetch starts. Each children update replaces the adapter's list.
 * The fragment is the delegate of all four row types: it answers season changes, shares, related
 * taps and an empty related row itself, and leaves the other actions to subclasses.
 */
package com.fennobex.mediaDetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaAnalytics.EncriptaAnalytics
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemViewHolder
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel.MediaDetailType
import com.fennobex.mediaDetail.childRecyclerViewItemView.ChildMediaRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.childRecyclerViewItemView.SeasonSelectorRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.headerRecyclerViewItemView.MediaDetailHeaderRecyclerViewItemViewDelegate
import com.fennobex.misc.LocalizedString

/**
 * The detail of a media ("uniqueNameOrId" and "includeDisabled" arguments): its header, the
 * seasons and episodes of a series, page by page as the list reaches its end, and related media.
 * An app's detail inflates its layout, assigns [recyclerView] and builds [mediaDetailAdapter] in
 * onCreateView, and opens the player, the purchase and subscription screens and the sign-in.
 */
abstract class MediaDetailFragment : Fragment(), MediaDetailHeaderRecyclerViewItemViewDelegate,
    ChildMediaRecyclerViewItemViewDelegate, SeasonSelectorRecyclerViewItemViewDelegate, MediaRecyclerViewItemDelegate {

    open var recyclerView: RecyclerView? = null
    open var mediaDetailAdapter: MediaDetailAdapter? = null
    open var encriptaAnalytics: EncriptaAnalytics? = EncriptaAnalytics.default

    val viewModel: MediaDetailFragmentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context outlives the activity, so the view model can keep it across view
        // recreations.
        viewModel.context = requireContext().applicationContext
        viewModel.uniqueNameOrId = arguments?.getString("uniqueNameOrId")
        viewModel.includeDisabled = arguments?.getBoolean("includeDisabled") ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A subclass must set recyclerView and mediaDetailAdapter before this runs; if either is
        // null, the list is left unwired.
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = mediaDetailAdapter
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each scroll event checks whether the next page of children is due.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = fetchNextPageAtTheEnd()
        })
        viewModel.mediaDetailViewModel.observe(viewLifecycleOwner) { media ->
            // a series opens at its first season
            if (media.type == MediaDetailType.BOX && !media.children.isNullOrEmpty() && viewModel.currentlySelectedSeason == null) {
                // This runs only the first time, so a season already chosen, for example before
                // the view was recreated, is kept.
                viewModel.currentlySelectedSeason = 0
            }
            mediaDetailAdapter?.selectedSeason = viewModel.currentlySelectedSeason ?: 0
            mediaDetailAdapter?.mediaDetailViewModel = media
            // This rebinds every row, but rows already bound skip the same media through the
            // adapter's identity checks.
            mediaDetailAdapter?.notifyDataSetChanged()
            // Children are fetched here only once: after the detail arrives, when nothing is
            // loaded and no load is running; later pages come from scrolling.
            if (viewModel.loadingState.loaded.isEmpty() && !viewModel.loadingState.isLoading) viewModel.fetchMediaChildren()
        }
        // The adapter gets a new list made from the value, and a null value empties it.
        viewModel.childrenMediaDetailViewModels.observe(viewLifecycleOwner) { children ->
            mediaDetailAdapter?.children = children?.toList() ?: emptyList()
            mediaDetailAdapter?.notifyDataSetChanged()
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            Toast.makeText(context, error.localizedMessage ?: error.toString(), Toast.LENGTH_LONG).show()
        }
        // A view model that survived a view recreation still holds its detail, so the detail is
        // not fetched again.
        if (viewModel.mediaDetailViewModel.value == null) viewModel.fetchMediaDetail()
    }

    override fun onDestroyView() {
        mediaDetailAdapter?.markLifecycleDestroyed()
        super.onDestroyView()
    }

    /** The next page of episodes once the last one loaded is shown. */
    private fun fetchNextPageAtTheEnd() {
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        // The row before last: 1 header + 1 tab row + 10 episodes + related = 13 rows gives 11,
        // the last episode.
        val lastEpisode = (mediaDetailAdapter?.itemCount ?: 0) - 2
        // The isLoading check keeps repeated scroll events from starting fetches that overlap.
        if (viewModel.hasMore && !viewModel.loadingState.isLoading && layoutManager.findLastVisibleItemPosition() >= lastEpisode) {
            viewModel.fetchMediaChildren()
        }
    }

    override fun didSelectSeason(index: Int) {
        // Tapping the selected season again does nothing, so no fetch is repeated.
        if (index == viewModel.currentlySelectedSeason) return
        viewModel.currentlySelectedSeason = index
        mediaDetailAdapter?.selectedSeason = index
        // The view model fetches the children of the new season, and the list updates through the
        // children observer.
        viewModel.fetchMediaChildren()
    }

    override fun showCannotTransactError() {
        AlertDialog.Builder(requireContext())
            .setMessage(LocalizedString("textCannotTransact", requireContext()))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Taps logged by an app's detail; nothing else happens here (the header sends the change). */
    override fun addToWatchLater(media: MediaDetailViewModel) {}

    override fun removeFromWatchLater() {}

    override fun addToFavourites(media: MediaDetailViewModel) {}

    override fun removeFromFavourites() {}

    /** The text of a share: the page at [path] of the app's site, offered to the apps that take text (or to [packageName]). */
    private fun share(path: String, packageName: String? = null) {
        // The path goes into the site URL format, and that URL into the generic share text; both
        // formats are localized strings.
        val url = String.format(LocalizedString("textSharingURLFormat", requireContext()), path)
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
            .putExtra(Intent.EXTRA_TEXT, String.format(LocalizedString("textSharingGeneric", requireContext()), url))
        // The chooser has no title; with a package set, only that app is offered.
        startActivity(Intent.createChooser(intent, null))
    }

    override fun shareOnAny(path: String) = share(path)

    override fun shareOnWhatsApp(path: String) = share(path, "com.whatsapp")

    override fun shareOnFacebook(path: String) = share(path, "com.facebook.katana")

    override fun shareOnTwitter(path: String) = share(path, "com.twitter.android")

    /** A related media opens its own detail. */
    override fun cellDidTouchOnMedia(cell: MediaRecyclerViewItemViewHolder, media: MediaListRecyclerViewItemModels.MediaViewModel, category: String, categoryId: Int) {
        (activity as? CoreCoordinator)?.showMediaDetail(media.id, media.name ?: "")
    }

    /** The related row belongs to no section. */
    override fun cellDidTouchOnSectionWithId(cell: MediaListRecyclerViewItemViewHolder, sectionId: Int) {}

    /**
     * The related row is removed for good, since nothing in this adapter sets showsRelated back to
     * true.
     */
    override fun hideEmptyCell(sectionId: Int) {
        mediaDetailAdapter?.showsRelated = false
        mediaDetailAdapter?.notifyDataSetChanged()
    }
}
