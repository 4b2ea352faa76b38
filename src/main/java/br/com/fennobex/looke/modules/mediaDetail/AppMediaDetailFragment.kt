/*
 * Specializes the shared media detail screen for this app. It packs the screen's arguments into a
 * Bundle, inflates the layout and supplies the app's own view holder for each row kind of the
 * detail list. Each view holder gets the fragment itself as its delegate, so taps in the header,
 * season selector, child and related rows come back to the overrides below. Those overrides log
 * analytics, open the player or cast screen, or hand a rental, purchase, sign-up or subscription
 * fragment to the host activity. When loaded media has a nonzero age restriction and the current
 * profile is a kids profile, the screen removes itself and the host shows its home.
 */
package br.com.fennobex.looke.modules.mediaDetail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.modules.chromeCast.AppChromeCastActivity
import br.com.fennobex.looke.modules.encriptaComponents.mediaListRecyclerViewItem.AppMediaListRecyclerViewItemViewHolder
import br.com.fennobex.looke.modules.mediaDetail.childMediaRecyclerViewItemViewHolder.AppChildMediaRecyclerViewItemViewHolder
import br.com.fennobex.looke.modules.mediaDetail.headerRecyclerViewItemView.AppMediaDetailHeaderRecyclerViewItemViewHolder
import br.com.fennobex.looke.modules.mediaDetail.seasonSelectorRecyclerViewItemView.AppSeasonSelectorRecyclerViewItemViewHolder
import br.com.fennobex.looke.modules.player.moviePlayer.AppMoviePlayerActivity
import br.com.fennobex.looke.modules.purchaseItemFragment.AppPurchaseItemFragment
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.signUp.SignUpFragment
import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansFragment

import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.mediaDetail.MediaDetailAdapter
import com.fennobex.mediaDetail.MediaDetailFragment
import com.fennobex.mediaDetail.MediaDetailModels
import com.fennobex.mediaDetail.childRecyclerViewItemView.ChildMediaRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.childRecyclerViewItemView.ChildMediaRecyclerViewItemViewHolder
import com.fennobex.mediaDetail.childRecyclerViewItemView.SeasonSelectorRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.childRecyclerViewItemView.SeasonSelectorRecyclerViewItemViewHolder
import com.fennobex.mediaDetail.headerRecyclerViewItemView.MediaDetailHeaderRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.headerRecyclerViewItemView.MediaDetailHeaderRecyclerViewItemViewHolder
import com.fennobex.ottvs.OTTVS
import com.fennobex.player.moviePlayer.MoviePlayerViewModel
import com.fennobex.purchaseItem.PurchaseItemFragment
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState

class AppMediaDetailFragment: MediaDetailFragment() {

    companion object {
        /**
         * Values travel in the arguments Bundle, so the framework can rebuild the fragment with
         * them; onViewCreated reads back only "mediaId" and "mediaName", so those keys must stay
         * in step. showOnlyPurchasedVideos is false when callers leave it out.
         */
        fun newInstance(uniqueNameOrId: String,
                        includeDisabled: Boolean,
                        mediaId: Int,
                        mediaName: String,
                        showOnlyPurchasedVideos: Boolean = false) =
            AppMediaDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("uniqueNameOrId", uniqueNameOrId)
                    putBoolean("includeDisabled", includeDisabled)
                    putInt("mediaId", mediaId)
                    putString("mediaName", mediaName)
                    putBoolean("showOnlyPurchasedVideos", showOnlyPurchasedVideos)
                }
            }
    }

    /**
     * Sets the inherited recyclerView and mediaDetailAdapter properties instead of calling
     * super.onCreateView, and returns the inflated layout unattached.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_media_detail, container, false).apply {
            recyclerView = findViewById(R.id.recyclerView)
            // Inside apply, `this` is the inflated View, so the fragment is named explicitly as
            // the lifecycle owner of the observer.
            viewModel.mediaDetailViewModel.observe(this@AppMediaDetailFragment) {
                // A null ageRestriction leaves the screen as it is. Age 0 counts as unrestricted.
                // With age 12, a kids profile leaves the screen and any other profile stays.
                it.ageRestriction?.let { age ->
                    val isUnrestricted = age == 0
                    // With no current profile, the profile is treated as not kids, so restricted
                    // media still shows.
                    val isKidsMode = OTTVS.currentProfile?.isKids ?: false
                    // Kids profiles leave age-restricted media and go back home
                    if (!isUnrestricted && isKidsMode) {
                        // The fragment is removed and the back stack popped before going home, so
                        // this screen is not left on the stack. The home is the host's (phone or TV).
                        requireActivity().supportFragmentManager
                            .beginTransaction()
                            .remove(this@AppMediaDetailFragment)
                            .commit()
                        requireActivity().supportFragmentManager.popBackStack()
                        (activity as? MainActivity)?.showHome() ?: (activity as? LeanbackMainActivity)?.showHome()
                    }
                }
            }
        }

        // The fragment receives the adapter's media events (play, rent, subscribe and the rest
        // below). Each provider method ignores the delegate it is given and passes the fragment
        // instead.
        mediaDetailAdapter = MediaDetailAdapter(
            onMediaEvent = this,
            viewHolderProvider = object : MediaDetailAdapter.ViewHolderProvider {
                // Inflates with attachToRoot false, because the RecyclerView attaches the row
                // itself. The `as? ... !!` throws a NullPointerException if the layout's root is
                // not a ConstraintLayout.
                override fun headerViewHolder(parent: ViewGroup, delegate: MediaDetailHeaderRecyclerViewItemViewDelegate): MediaDetailHeaderRecyclerViewItemViewHolder {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_media_detail_header, parent, false)
                    return AppMediaDetailHeaderRecyclerViewItemViewHolder(
                        (itemView as? ConstraintLayout)!!,
                        parent.context,
                        this@AppMediaDetailFragment
                    )
                }

                // Same inflate-and-cast pattern as the header, for the season selector row.
                override fun seasonSelectorViewHolder(parent: ViewGroup, delegate: SeasonSelectorRecyclerViewItemViewDelegate): SeasonSelectorRecyclerViewItemViewHolder {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_media_detail_season_selector, parent, false)
                    return AppSeasonSelectorRecyclerViewItemViewHolder(
                        (itemView as? ConstraintLayout)!!,
                        parent.context,
                        this@AppMediaDetailFragment
                    )
                }

                // Same pattern again, for each child media row.
                override fun childViewHolder(parent: ViewGroup, delegate: ChildMediaRecyclerViewItemViewDelegate): ChildMediaRecyclerViewItemViewHolder {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_media_detail_child, parent, false)
                    return AppChildMediaRecyclerViewItemViewHolder(
                        (itemView as? ConstraintLayout)!!,
                        parent.context,
                        this@AppMediaDetailFragment
                    )
                }

                // Here a plain `as` cast is used, so a root of the wrong type fails with
                // ClassCastException rather than NullPointerException.
                override fun relatedViewHolder(parent: ViewGroup, delegate: MediaRecyclerViewItemDelegate): MediaListRecyclerViewItemViewHolder {
                    val itemView = LayoutInflater.from(parent.context).
                        inflate(R.layout.item_media_list ,parent, false)
                    return AppMediaListRecyclerViewItemViewHolder(itemView as ConstraintLayout,
                        parent.context, delegate = this@AppMediaDetailFragment)
                }
            }

        )

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the key is missing, mediaId defaults to 0. If the fragment has no arguments at all,
        // mediaId is null and the `!!` below throws.
        val mediaId = arguments?.getInt("mediaId", 0)
        val mediaName = arguments?.getString("mediaName", "")

        // Logs the screen view only when encriptaAnalytics is non-null; otherwise the whole call
        // is skipped.
        encriptaAnalytics?.screenView("detalhe",
            Bundle().apply {
                putString("mediaName", mediaName)
                putInt("mediaId", mediaId!!)
            },
            requireContext())
    }

    /**
     * Only logs the tap here, with the media's title and id under "programa" and "id_programa".
     */
    override fun addToWatchLater(media: MediaDetailModels.MediaDetailViewModel) {
        encriptaAnalytics?.viewTapped(
            "assistir_mais_tarde",
            "programa",
            Bundle().apply {
                putString("programa", media.title)
                putInt("id_programa", media.id)
            },
            requireContext()
        )
    }

    /**
     * Same shape as addToWatchLater; only the event name differs.
     */
    override fun addToFavourites(media: MediaDetailModels.MediaDetailViewModel) {
        encriptaAnalytics?.viewTapped(
            "favoritar",
            "programa",
            Bundle().apply {
                putString("programa", media.title)
                putInt("id_programa", media.id)
            },
            requireContext()
        )
    }

    /** Signing up (the sign-up wizard) comes before anything a signed-out user can't do. */
    override fun requireSignUp() {
        (activity as? CoreCoordinator)?.showFragment(SignUpFragment.newInstance())
    }

    /** The player opens the media MainActivity.mediaNumber names, as [source] ("source" extra; none: the media itself). */
    private fun openPlayer(media: MediaDetailModels.MediaDetailViewModel, source: MoviePlayerViewModel.Source? = null) {
        // Set before startActivity, because the intent itself carries no media id.
        MainActivity.mediaNumber = media.id
        val intent = Intent(requireContext(), AppMoviePlayerActivity::class.java)
        // With no source, no "source" extra is added at all.
        source?.let { intent.putExtra("source", it) }
        startActivity(intent)
    }

    /** With a Cast device connected (the header's cast button) the media plays there, on the cast screen; else in the player. */
    override fun play(media: MediaDetailModels.MediaDetailViewModel) {
        // Any RuntimeException from fetching the shared Cast context is read as no devices, so
        // playback falls back to the local player.
        val castState = try {
            CastContext.getSharedInstance(requireContext()).castState
        } catch (e: RuntimeException) {
            CastState.NO_DEVICES_AVAILABLE
        }
        // Only CONNECTED goes to the cast screen. Every other state, connecting included, opens
        // the local player.
        if (castState == CastState.CONNECTED) {
            // The cast screen gets the id as a String extra, unlike the player, which gets it
            // through MainActivity.mediaNumber.
            startActivity(Intent(requireContext(), AppChromeCastActivity::class.java).putExtra("targetId", media.id.toString()))
        } else {
            openPlayer(media)
        }
    }

    /**
     * Same player path as play, but never goes to Cast and always tags the source as OFFLINE.
     */
    override fun playOffline(media: MediaDetailModels.MediaDetailViewModel) = openPlayer(media, MoviePlayerViewModel.Source.OFFLINE)

    /**
     * Also skips the Cast check, tagging the source as TRAILER.
     */
    override fun playTrailer(media: MediaDetailModels.MediaDetailViewModel) = openPlayer(media, MoviePlayerViewModel.Source.TRAILER)

    /**
     * If the host activity is not a CoreCoordinator, nothing is shown.
     */
    override fun rent(media: MediaDetailModels.MediaDetailViewModel) {
        (activity as? CoreCoordinator)?.showFragment(AppPurchaseItemFragment.newInstance(media.id, PurchaseItemFragment.TransactionType.RENTAL))
    }

    /**
     * Differs from rent only in the transaction type passed to the purchase screen.
     */
    override fun purchase(media: MediaDetailModels.MediaDetailViewModel) {
        (activity as? CoreCoordinator)?.showFragment(AppPurchaseItemFragment.newInstance(media.id, PurchaseItemFragment.TransactionType.PURCHASE))
    }

    /** The plans that give [media]; without a media or its plans, every subscription option. */
    override fun subscribe(media: MediaDetailModels.MediaDetailViewModel?) {
        // A null media and a media without a plan tier both take the fallback branches.
        val planTier = media?.planTier
        // For example, a media with a plan tier opens the matching plans for that tier. With no
        // tier on a phone host, MainActivity shows all options; on a TV host, LeanbackMainActivity
        // does. If the host is neither, nothing happens.
        when {
            planTier != null -> (activity as? CoreCoordinator)?.showFragment(MatchingSubscriptionPlansFragment.newInstance(planTier))
            // The explicit cast is needed because `activity` is a property whose value the
            // compiler does not smart-cast after the `is` check.
            activity is MainActivity -> (activity as MainActivity).showSubscriptionOptions()
            else -> (activity as? LeanbackMainActivity)?.showSubscriptionOptions()
        }
    }
}
