/*
 * Turns a list of section view models into rows of a horizontal list, one view holder per section,
 * picked by the section's type and style. The (type, style) pair is packed into one integer view
 * type by getItemViewType and unpacked again in onCreateViewHolder, which asks the
 * ViewHolderProvider for the matching holder. onBindViewHolder then passes the section id, and
 * sometimes its name, to whichever holder class it receives. Every created holder is kept so that
 * attach, detach and destroy can be forwarded to those with a lifecycle. Positions are always read
 * from ListAdapter's currentList, not from the sectionViewModels field.
 */
package com.fennobex.horizontalList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.base.LifecycleRecyclerViewViewHolder
import com.fennobex.encriptaComponents.carrouselBannerListRecyclerViewItem.CarrouselBannerListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.channelLandscapeListRecyclerViewItem.ChannelLandscapeListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.channelListRecyclerViewItem.ChannelListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.liveEventListRecyclerViewItem.LiveEventListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem.MediaLandscapeListRecyclerViewItemViewHolderSource
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolderSource
import com.fennobex.horizontalList.HorizontalListModels.SectionViewModel
import com.fennobex.misc.isLeanbackRunning
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.OTTVS.AuthenticationTicket
import com.fennobex.ottvs.exceptions.registerCrashlytics

/**
 * The sectionViewModels field is stored separately from ListAdapter's currentList, so rows appear
 * only through submitList.
 */
class HorizontalListRecyclerViewAdapter(
    private var sectionViewModels: List<SectionViewModel>,
    private val fragment: HorizontalListFragment?,
    private val viewHolderProvider: ViewHolderProvider,
) : ListAdapter<SectionViewModel, RecyclerView.ViewHolder>(HorizontalListDiff()) {

    /**
     * Hooks that build each kind of row holder. Only carrouselBannerListRecyclerView has a
     * default, and it returns null. An implementation that does not override it makes
     * onCreateViewHolder throw for the carousel banner branch.
     */
    interface ViewHolderProvider {
        fun mediaListRecyclerView(parent: ViewGroup, isTop10: Boolean, fragment: HorizontalListFragment?): MediaListRecyclerViewItemViewHolder
        fun mediaLandscapeListRecyclerView(parent: ViewGroup, isTop10: Boolean, fragment: HorizontalListFragment?): MediaLandscapeListRecyclerViewItemViewHolder
        fun bannerListTopLeanbackRecyclerView(parent: ViewGroup, fragment: HorizontalListFragment?): BannerListRecyclerViewItemViewHolder?
        fun carrouselBannerListRecyclerView(parent: ViewGroup, fragment: HorizontalListFragment?): CarrouselBannerListRecyclerViewItemViewHolder? {
            return null
        }
        fun bannerListRecyclerView(parent: ViewGroup, fragment: HorizontalListFragment?): BannerListRecyclerViewItemViewHolder
        fun channelListRecyclerView(parent: ViewGroup, fragment: HorizontalListFragment?): ChannelListRecyclerViewItemViewHolder
        fun channelLandscapeListRecyclerView(parent: ViewGroup, fragment: HorizontalListFragment?): ChannelLandscapeListRecyclerViewItemViewHolder
        fun liveEventListRecyclerView(parent: ViewGroup, fragment: HorizontalListFragment?): LiveEventListRecyclerViewItemViewHolder

        fun signatureListRecyclerView(parent: ViewGroup, fragment: HorizontalListFragment?, isSignature: Boolean): BannerListRecyclerViewItemViewHolder

    }

    /**
     * Each holder created by onCreateViewHolder is appended here and never removed, so the list
     * grows for the adapter's whole life. markLifecycleDestroyed depends on it.
     */
    private var viewHolders: MutableList<RecyclerView.ViewHolder> = mutableListOf()

    fun getSectionViewModels(): List<SectionViewModel> {
        return sectionViewModels
    }

    /**
     * Replaces only the stored field; it does not notify the adapter or change currentList, so the
     * visible rows stay the same.
     */
    fun setSectionViewModels(sectionViewModels: List<SectionViewModel>) {
        this.sectionViewModels = sectionViewModels
    }

    fun getFragment(): HorizontalListFragment? {
        return fragment
    }

    fun getViewHolderProvider(): ViewHolderProvider {
        return viewHolderProvider
    }

    /**
     * Yields consecutive ints from 0 up to types × styles − 1, which is 0..27 for 7 types and 4
     * styles.
     */
    private fun getAllViewTypes(): List<Int> {
        var viewTypes = mutableListOf<Int>()
        SectionType.values().forEach { sectionType ->
            SectionStyle.values().forEach { sectionStyle ->
                viewTypes.add(viewTypes.count())
            }
        }
        return viewTypes
    }

    /**
     * Decodes viewType as typeIndex × styleCount + styleIndex. For example, 9 with 4 styles gives
     * type index 2 (BANNER) and style index 1 (DARK).
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val sectionType = sectionTypeForViewType(viewType)
        val sectionStyle = sectionStyleForViewType(viewType)

        var viewHolder: RecyclerView.ViewHolder? = null

        when (sectionType) {
            SectionType.LIBRARY, SectionType.GENRE, SectionType.PROGRAMMING_GUIDE ->
                viewHolder = when (sectionStyle) {
                    SectionStyle.PORTRAIT -> {
                        viewHolderProvider.mediaListRecyclerView(parent, false, fragment)
                    }

                    SectionStyle.LANDSCAPE -> {
                        viewHolderProvider.mediaLandscapeListRecyclerView(parent, false, fragment)
                    }

                    SectionStyle.TOP10 -> {
                        // Both branches pass isTop10 = true. Only the PLAYPLUS and LOOKE tickets
                        // get the landscape layout.
                        if (setOf(AuthenticationTicket.PLAYPLUS, AuthenticationTicket.LOOKE).contains(OTTVS.authenticationTicket)) {
                            viewHolderProvider.mediaLandscapeListRecyclerView(parent, true, fragment)
                        } else {
                            viewHolderProvider.mediaListRecyclerView(parent, true, fragment)
                        }
                    }

                    else -> null
                }

            SectionType.BANNER -> {

                val packageName = parent.context.packageName
                // The carousel is chosen only when the package name contains "recordplay" and
                // leanback is not running; every other case gets the plain banner list.
                viewHolder = if (packageName.contains("recordplay") && !parent.context.isLeanbackRunning) {
                    viewHolderProvider.carrouselBannerListRecyclerView(parent, fragment)
                } else {
                    viewHolderProvider.bannerListRecyclerView(parent, fragment)
                }

            }


            SectionType.LIVE -> {
                // Live sections ignore the style, so all four styles of LIVE create the same
                // holder.
                viewHolder = viewHolderProvider.liveEventListRecyclerView(parent, fragment)
            }

            SectionType.CHANNEL ->
                viewHolder = when (sectionStyle) {
                    SectionStyle.PORTRAIT -> {
                        viewHolderProvider.channelListRecyclerView(parent, fragment)
                    }

                    SectionStyle.LANDSCAPE -> {
                        viewHolderProvider.channelLandscapeListRecyclerView(parent, fragment)
                    }

                    else -> null
                }

            SectionType.LEANBACK_TOP_BANNER -> {
                // This type only arises from getItemViewType's first-position banner rule, and the
                // provider may return null here.
                viewHolder =  viewHolderProvider.bannerListTopLeanbackRecyclerView(parent, fragment)
            }

            else -> {
                // Every enum value is handled above, so this runs only when sectionType is null,
                // meaning viewType is outside 0..27.
                viewHolder = viewHolderProvider.mediaListRecyclerView(parent, false, fragment)
            }
        }

        // A null holder is thrown as an OnCreateViewHolderException whose message names the
        // decoded type and style.
        if (viewHolder == null) {
            val message = "sectionType: ${sectionType?.name}\nsectionStyle: ${sectionStyle?.name}\n"
            throw HorizontalListException.OnCreateViewHolderException("Invalid state", null).registerCrashlytics(message, OTTVS.currentUserId)
        }

        // The holder is recorded and marked created exactly once, when it is created, not on each
        // later bind.
        viewHolders.add(viewHolder)
        if (viewHolder is LifecycleRecyclerViewViewHolder) {
            viewHolder.markCreated()
        }
        return viewHolder
    }

    /**
     * The first matching holder type wins, so the order of checks matters for any holder that
     * matches more than one. Only the media list replaces a null name with "". A holder of any
     * other type receives no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionViewModel = currentList[position]
        if (holder is MediaListRecyclerViewItemViewHolder) {
            holder.setSource(
                MediaListRecyclerViewItemViewHolderSource.Section(
                    id = sectionViewModel.id,
                    sectionName = sectionViewModel.name ?: "",
                    sectionType = sectionViewModel.type?.value
                )
            )
        } else if (holder is MediaLandscapeListRecyclerViewItemViewHolder) {
            holder.setSource(
                MediaLandscapeListRecyclerViewItemViewHolderSource.Section(
                    id = sectionViewModel.id,
                    sectionType = sectionViewModel.type?.value
                )
            )
        } else if (holder is CarrouselBannerListRecyclerViewItemViewHolder) {
            holder.setBannerLocationId(sectionViewModel.id)
            holder.sectionName = sectionViewModel.name
        } else if (holder is BannerListRecyclerViewItemViewHolder) {
            holder.setBannerLocationId(sectionViewModel.id)
        } else if (holder is ChannelListRecyclerViewItemViewHolder) {
            holder.setSectionId(sectionViewModel.id)
        } else if (holder is ChannelLandscapeListRecyclerViewItemViewHolder) {
            holder.setSectionId(sectionViewModel.id)
        }  else if (holder is LiveEventListRecyclerViewItemViewHolder) {
            holder.setSectionId(sectionViewModel.id)
        }
    }

    /**
     * Forwarded after super so that holders with a lifecycle see attach and detach in the same
     * order as RecyclerView.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is LifecycleRecyclerViewViewHolder) {
            holder.markAttach()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is LifecycleRecyclerViewViewHolder) {
            holder.markDetach()
        }
    }

    /**
     * Both the type and the style must be non-null and match a known raw value, otherwise a !!
     * throws. For example, type 4 with style 1 at position 0 on leanback with PLAYPLUS becomes
     * LEANBACK_TOP_BANNER × PORTRAIT = 6 × 4 + 0 = 24. Anywhere else it becomes BANNER × PORTRAIT
     * = 2 × 4 + 0 = 8.
     */
    override fun getItemViewType(position: Int): Int {
        val sectionTypeInt = currentList[position].type!!.value
        // On leanback with PLAYPLUS, a banner in the first position is shown as the top banner
        val sectionType =
            if (sectionTypeInt == SectionType.BANNER.rawValue && position == 0 && fragment?.context?.isLeanbackRunning == true && OTTVS.authenticationTicket == AuthenticationTicket.PLAYPLUS) {
                SectionType.LEANBACK_TOP_BANNER
            } else {
                SectionType.from(sectionTypeInt)!!
            }
        // Raw style values are not declaration indices. Raw 3 is LANDSCAPE, at index 2.
        val sectionStyleInt = currentList[position].style!!.value
        val sectionStyle = SectionStyle.from(sectionStyleInt)!!
        return viewTypeForSectionTypeAndSectionStyle(sectionType, sectionStyle)
    }

    /**
     * Reaches every holder ever created, including detached or recycled ones, because viewHolders
     * is never pruned.
     */
    fun markLifecycleDestroyed() {
        viewHolders.forEach {
            if (it is LifecycleRecyclerViewViewHolder) {
                it.markDestroyed()
            }
        }
    }

    // A view type is the index of its (type, style) pair, counted in declaration order
    private fun viewTypeForSectionTypeAndSectionStyle(sectionType: SectionType, sectionStyle: SectionStyle): Int {
        // Every non-null pair is found, so the initial −1 is never returned. For example, CHANNEL
        // (index 4) and LANDSCAPE (index 2) give 4 × 4 + 2 = 18. Reordering or adding enum values
        // renumbers all view types.
        var index = 0
        var result = -1
        loop@ for (typeI in SectionType.values()) {
            for (styleI in SectionStyle.values()) {
                if (typeI == sectionType && sectionStyle == styleI) {
                    result = index
                    break@loop
                }
                index++
            }
        }
        return result
    }

    /**
     * The inverse of the packing for the type, so 18 gives CHANNEL. A negative or too-large
     * viewType leaves the result null.
     */
    private fun sectionTypeForViewType(viewType: Int): SectionType? {
        var index = 0
        var result: SectionType? = null
        loop@ for (typeI in SectionType.values()) {
            for (styleI in SectionStyle.values()) {
                if (index == viewType) {
                    result = typeI
                    break@loop
                }
                index++
            }
        }
        return result
    }

    /**
     * The inverse of the packing for the style, so 18 gives LANDSCAPE. An out-of-range viewType
     * returns null.
     */
    private fun sectionStyleForViewType(viewType: Int): SectionStyle? {
        var index = 0
        var result: SectionStyle? = null
        loop@ for (typeI in SectionType.values()) {
            for (styleI in SectionStyle.values()) {
                if (index == viewType) {
                    result = styleI
                    break@loop
                }
                index++
            }
        }
        return result
    }

    /**
     * rawValue is what section view models carry, while the view type numbering uses declaration
     * order. For example, BANNER has raw value 4 but index 2.
     */
    enum class SectionType(val rawValue: Int) {
        LIBRARY(1),
        GENRE(2),
        BANNER(4),
        LIVE(8),
        CHANNEL(16),
        PROGRAMMING_GUIDE(32),
        LEANBACK_TOP_BANNER(9999);

        companion object {
            /**
             * An unknown raw value such as 3 returns null, which becomes an exception at the !! in
             * getItemViewType.
             */
            fun from(value: Int): SectionType? {
                return values().firstOrNull { it.rawValue == value }
            }
        }
    }

    /**
     * from matches on rawValue, not position. Raw 2 is DARK, which no media or channel row
     * supports.
     */
    enum class SectionStyle(val rawValue: Int) {
        PORTRAIT(1),
        DARK(2),
        LANDSCAPE(3),
        TOP10(4);

        companion object {
            fun from(value: Int): SectionStyle? {
                return values().firstOrNull { it.rawValue == value }
            }
        }
    }

    /**
     * Looks up the layout by resource name at runtime. Resources.getIdentifier returns 0 for an
     * unknown name, and inflating that throws. The cast fails if the layout's root is not a
     * ConstraintLayout. attachToRoot is false, so RecyclerView attaches the view itself.
     */
    private fun getItemView(parent: ViewGroup, name:String): ConstraintLayout {
        return LayoutInflater.from(parent.context).inflate(
            parent.resources.getIdentifier(name, "layout", parent.context.packageName),
            parent,
            false
        ) as ConstraintLayout
    }
}
