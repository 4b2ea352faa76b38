/*
 * Builds the app's horizontal list screen on top of the base fragment: onCreateView inflates the
 * layout, binds the RecyclerView and creates the adapter with a provider that maps each row kind
 * to an app view holder and layout. Each provider method inflates its row view against the parent
 * without attaching it. It casts the fragment argument to the delegate interface that row's items
 * report to, so the fragment must implement those interfaces. The see-all action opens the
 * vertical media list, and newInstance packs the optional section location id into the arguments.
 */
package br.com.fennobex.looke.modules.horizontalList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.encriptaComponents.bannerListRecyclerViewItem.AppBannerListRecyclerViewItemViewHolder
import br.com.fennobex.looke.modules.encriptaComponents.channelLandscapeListRecyclerViewItem.AppChannelLandscapeListRecyclerViewItemViewHolder
import br.com.fennobex.looke.modules.encriptaComponents.channelListRecyclerViewItem.AppChannelListRecyclerViewItemViewHolder
import br.com.fennobex.looke.modules.encriptaComponents.mediaLandscapeListRecyclerViewItem.AppMediaLandscapeListRecyclerViewItemViewHolder
import br.com.fennobex.looke.modules.encriptaComponents.mediaListRecyclerViewItem.AppMediaListRecyclerViewItemViewHolder
import br.com.fennobex.looke.modules.verticalMediaListFragment.AppVerticalMediaListFragment
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.bannerRecyclerViewItem.BannerRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.channelLandscapeListRecyclerViewItem.ChannelLandscapeListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.channelLandscapeRecyclerViewItem.ChannelLandscapeRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.channelListRecyclerViewItem.ChannelListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.channelRecyclerViewItem.ChannelRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.liveEventListRecyclerViewItem.LiveEventListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaLandscapeRecyclerViewItem.MediaLandscapeRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.horizontalList.HorizontalListFragment
import com.fennobex.horizontalList.HorizontalListRecyclerViewAdapter
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics

class AppHorizontalListFragment : HorizontalListFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_horizontal_list, container, false)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        // The adapter starts with no items; the provider object defines, for each row kind, which
        // layout is inflated and which app holder wraps it.
        horizontalListAdapter = HorizontalListRecyclerViewAdapter(emptyList(), this, object : HorizontalListRecyclerViewAdapter.ViewHolderProvider {

            // Live event lists are not supported here: the error is reported and then thrown
            override fun liveEventListRecyclerView(
                parent: ViewGroup,
                fragment: HorizontalListFragment?
            ): LiveEventListRecyclerViewItemViewHolder {
                // Error() is built without a message, so the crash report receives a null message
                // together with the current user id; the method never returns.
                val error = Error()
                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                throw error
            }

            override fun bannerListTopLeanbackRecyclerView(
                parent: ViewGroup,
                fragment: HorizontalListFragment?
            ): BannerListRecyclerViewItemViewHolder? {
                // No top banner row is supplied for this variant; null is returned instead of a
                // holder.
                return null
            }

            override fun mediaListRecyclerView(
                parent: ViewGroup,
                isTop10: Boolean,
                fragment: HorizontalListFragment?
            ): MediaListRecyclerViewItemViewHolder {
                // isTop10 selects both the row layout here and, through the holder, the layout of
                // each inner item; a null fragment casts to a null delegate.
                return AppMediaListRecyclerViewItemViewHolder(LayoutInflater.from(parent.context).inflate(if (isTop10) R.layout.item_media_top10_list else R.layout.item_media_list, parent, false),
                    parent.context, delegate = fragment as MediaRecyclerViewItemDelegate?, isTop10 = isTop10)
            }

            override fun mediaLandscapeListRecyclerView(
                parent: ViewGroup,
                isTop10: Boolean,
                fragment: HorizontalListFragment?
            ): MediaLandscapeListRecyclerViewItemViewHolder {
                // isTop10 is received but not passed on, so landscape lists always use the same
                // row layout.
                return AppMediaLandscapeListRecyclerViewItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_media_landscape_list, parent, false),
                    parent.context, delegate = fragment as MediaLandscapeRecyclerViewItemDelegate?
                )
            }

            override fun bannerListRecyclerView(
                parent: ViewGroup,
                fragment: HorizontalListFragment?
            ): BannerListRecyclerViewItemViewHolder {
                // Banner rows cast the fragment to BannerRecyclerViewItemDelegate; a non-null
                // fragment lacking that interface throws ClassCastException here.
                return AppBannerListRecyclerViewItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_banner_list, parent, false),
                    parent.context, delegate = fragment as BannerRecyclerViewItemDelegate?)
            }

            override fun channelListRecyclerView(
                parent: ViewGroup,
                fragment: HorizontalListFragment?
            ): ChannelListRecyclerViewItemViewHolder {
                // Channel rows use the portrait channel layout; the landscape variant below
                // differs only in layout and delegate type.
                return AppChannelListRecyclerViewItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_channel_list, parent, false),
                    parent.context, delegate = fragment as ChannelRecyclerViewItemDelegate?)
            }

            // Signature rows reuse the banner list layout and holder; isSignature is not read, so
            // they are built exactly as bannerListRecyclerView builds its rows.
            override fun signatureListRecyclerView(
                parent: ViewGroup,
                fragment: HorizontalListFragment?,
                isSignature: Boolean
            ): BannerListRecyclerViewItemViewHolder {
                return AppBannerListRecyclerViewItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_banner_list, parent, false),
                    parent.context, delegate = fragment as BannerRecyclerViewItemDelegate?)
            }

            override fun channelLandscapeListRecyclerView(
                parent: ViewGroup,
                fragment: HorizontalListFragment?
            ): ChannelLandscapeListRecyclerViewItemViewHolder {
                return AppChannelLandscapeListRecyclerViewItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_channel_landscape_list, parent, false),
                    parent.context, delegate = fragment as ChannelLandscapeRecyclerViewItemDelegate?)
            }
        })

        return rootView
    }

    /**
     * Opens the vertical media list with the given bundle passed through unchanged.
     */
    override fun seeAllFragment(arguments: Bundle) = AppVerticalMediaListFragment.newInstance(arguments)

    companion object {
        // With sectionLocationId = 7 the arguments hold the key sectionLocationId set to 7; with
        // null the bundle is still set but stays empty, so readers must treat the key as optional.
        fun newInstance(
            sectionLocationId: Int? = null,
        ) = AppHorizontalListFragment().apply {
            arguments = Bundle().apply {
                sectionLocationId?.let {
                    putInt("sectionLocationId", it)
                }
            }
        }
    }
}
