/*
 * Shows a horizontal list screen by inflating its own layout and filling the inherited
 * recyclerView and horizontalListAdapter fields, then supplying a ViewHolderProvider that builds
 * this app's own row view holders. The adapter starts with an empty list and receives this
 * fragment both as its owner and as the fragmentDelegate that each factory casts to the delegate
 * interface its holder needs. Most row kinds inflate a dedicated item layout, signature rows reuse
 * the banner row, carrousel banners keep the provider's default, leanback top banners get no
 * holder and live event rows report an error and throw. Tapping "see all" opens a vertical media
 * list built from the given arguments.
 */
package br.com.fennobex.looke.modules.horizontalListNoUser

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
import com.fennobex.encriptaComponents.carrouselBannerListRecyclerViewItem.CarrouselBannerListRecyclerViewItemViewHolder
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

class AppHorizontalListNoUserFragment : HorizontalListFragment() {

    companion object {
        /**
         * A Bundle is always attached as arguments, but the key is only written when an id is
         * given, so newInstance(7) stores sectionLocationId=7 while newInstance() leaves the
         * bundle empty and readers must treat the key as optional.
         */
        fun newInstance(sectionLocationId: Int? = null): AppHorizontalListNoUserFragment {
            return AppHorizontalListNoUserFragment().apply {
                val args = Bundle()
                sectionLocationId?.let {
                    args.putInt("sectionLocationId", it)
                }
                arguments = args
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_app_horizontal_list_no_user, container, false)
        // Both fields are assigned here rather than declared, so they belong to
        // HorizontalListFragment; the recycler view is looked up from the freshly inflated view
        // before the adapter is built.
        recyclerView = view.findViewById(R.id.recyclerView)

        // The list begins empty (listOf()), so rows appear only once data is handed to the adapter
        // later.
        horizontalListAdapter = HorizontalListRecyclerViewAdapter(listOf(), this, object : HorizontalListRecyclerViewAdapter.ViewHolderProvider {
            override fun mediaListRecyclerView(parent: ViewGroup, isTop10: Boolean, fragmentDelegate: HorizontalListFragment?): MediaListRecyclerViewItemViewHolder {
                // isTop10 picks between the top-10 layout and the plain media layout, and the same
                // flag is passed on to the holder.
                val view: View = if (isTop10) { LayoutInflater.from(parent.context).inflate(R.layout.item_media_top10_list, parent, false) } else { LayoutInflater.from(parent.context).inflate(R.layout.item_media_list, parent, false) }
                // The safe-typed cast lets a null delegate through, but a non-null delegate that
                // does not implement MediaRecyclerViewItemDelegate raises ClassCastException; the
                // other factories follow the same cast pattern with their own delegate types.
                return AppMediaListRecyclerViewItemViewHolder(view, parent.context, isTop10, fragmentDelegate as MediaRecyclerViewItemDelegate?)
            }

            override fun mediaLandscapeListRecyclerView(parent: ViewGroup, isTop10: Boolean, fragmentDelegate: HorizontalListFragment?): MediaLandscapeListRecyclerViewItemViewHolder {
                // isTop10 is not read in this factory, so top-10 and ordinary landscape rows share
                // one layout.
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_media_landscape_list, parent, false)
                return AppMediaLandscapeListRecyclerViewItemViewHolder(view, parent.context, fragmentDelegate as MediaLandscapeRecyclerViewItemDelegate?)
            }

            override fun bannerListRecyclerView(parent: ViewGroup, fragmentDelegate: HorizontalListFragment?): BannerListRecyclerViewItemViewHolder {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_banner_list, parent, false)
                return AppBannerListRecyclerViewItemViewHolder(view, parent.context, fragmentDelegate as BannerRecyclerViewItemDelegate?)
            }

            override fun channelListRecyclerView(parent: ViewGroup, fragmentDelegate: HorizontalListFragment?): ChannelListRecyclerViewItemViewHolder {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_channel_list, parent, false)
                return AppChannelListRecyclerViewItemViewHolder(view, parent.context, fragmentDelegate as ChannelRecyclerViewItemDelegate?)
            }

            override fun channelLandscapeListRecyclerView(parent: ViewGroup, fragmentDelegate: HorizontalListFragment?): ChannelLandscapeListRecyclerViewItemViewHolder {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_channel_landscape_list, parent, false)
                return AppChannelLandscapeListRecyclerViewItemViewHolder(view, parent.context, fragmentDelegate as ChannelLandscapeRecyclerViewItemDelegate?)
            }

            override fun signatureListRecyclerView(parent: ViewGroup, fragmentDelegate: HorizontalListFragment?, isSignature: Boolean): BannerListRecyclerViewItemViewHolder {
                // Signature rows are built exactly like banner rows; the isSignature flag is
                // ignored.
                return bannerListRecyclerView(parent, fragmentDelegate)
            }

            // Live events are not supported without a user; report and fail.
            override fun liveEventListRecyclerView(parent: ViewGroup, fragmentDelegate: HorizontalListFragment?): LiveEventListRecyclerViewItemViewHolder {
                // Error() is created without a message, so exception.message is null when passed
                // to the report, which is tagged with OTTVS.currentUserId.
                val exception = Error()
                exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
                // The throw leaves the provider, so whatever asked for a live event row holder
                // receives the Error instead of a view holder.
                throw exception
            }

            override fun carrouselBannerListRecyclerView(
                parent: ViewGroup,
                fragmentDelegate: HorizontalListFragment?
            ): CarrouselBannerListRecyclerViewItemViewHolder? {
                // Calls the interface's own default implementation, leaving carrousel banner rows
                // unchanged by this provider.
                return super.carrouselBannerListRecyclerView(parent, fragmentDelegate)
            }

            override fun bannerListTopLeanbackRecyclerView(
                parent: ViewGroup,
                fragmentDelegate: HorizontalListFragment?
            ): BannerListRecyclerViewItemViewHolder? {
                // Leanback top banner rows get no holder from this provider.
                return null
            }
        });

        return view
    }

    /**
     * The bundle is forwarded unchanged to AppVerticalMediaListFragment.newInstance.
     */
    override fun seeAllFragment(arguments: Bundle) = AppVerticalMediaListFragment.newInstance(arguments)


}
