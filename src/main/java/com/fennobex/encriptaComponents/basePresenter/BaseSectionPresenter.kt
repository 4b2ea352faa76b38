/*
 * A base Leanback presenter binds either library media items or banner items, chosen by the
 * section type given at construction. A subclass implements setupViews to assign the view fields,
 * and onBindViewHolder then hides the shimmer, fills text, loads the image and sets a click
 * listener that calls the matching callback. The view fields belong to the presenter, not to each
 * view holder, so every bind writes into whichever views were assigned last.
 */
package com.fennobex.encriptaComponents.basePresenter

import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.fennobex.encriptaComponents.basePresenter.dataui.BannerDataUi
import com.fennobex.encriptaComponents.basePresenter.dataui.MediaDataUi
import com.fennobex.encriptaComponents.basePresenter.dataui.SectionDataUi
import com.fennobex.misc.loadUrl
import com.fennobex.ottvs.models.query.ImageTypes
import com.facebook.shimmer.ShimmerFrameLayout

abstract class BaseSectionPresenter(private val sectionType: SectionDataUi.SectionTypeDataUi,
                           private val onLibraryItemClicked: ((MediaDataUi) -> Unit)? = null,
                           private val onBannerItemClicked: ((BannerDataUi) -> Unit)? = null) : Presenter() {

    open var shimmer: ShimmerFrameLayout? = null
    open var imageIv: ImageView? = null
    open var durationTv: TextView? = null
    open var placeHolder: Int = 0
    open var channelNameTv: TextView? = null
    open var episodeNameTv: TextView? = null
    open var dateTv: TextView? = null

    // Override this method to set the custom layout for the presenter in it's own class, make sure to
    // set the imageIv, durationTv, placeHolder, channelNameTv, episodeNameTv, and dateTv (only if it's present in the layout)
    abstract fun setupViews(viewHolder: ViewHolder?)

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        EncriptaLog.log("BaseSectionPresenter | onBindViewHolder | sectionType: ${sectionType}")
        // Any other section type binds nothing. The item cast is unchecked, so an item of the
        // wrong class throws ClassCastException.
        when (sectionType) {
            SectionDataUi.SectionTypeDataUi.LIBRARY -> setupLibraryViewHolder(viewHolder, item as MediaDataUi)
            SectionDataUi.SectionTypeDataUi.BANNER -> setupBannerViewHolder(viewHolder, item as BannerDataUi)
            else -> {}
        }
    }

    private fun setupBannerViewHolder(viewHolder: ViewHolder, bannerDataUi: BannerDataUi) {
        shimmer?.hideShimmer()
        imageIv?.loadUrl(context = viewHolder.view.context, imageUrl = bannerDataUi.imageURL, placeholderId = placeHolder)
        // When the callback is null, the tap does nothing.
        viewHolder.view.setOnClickListener {
            onBannerItemClicked?.invoke(bannerDataUi)
        }
    }

    private fun setupLibraryViewHolder(viewHolder: ViewHolder, mediaDataUi: MediaDataUi) {
        shimmer?.hideShimmer()

        episodeNameTv?.text = mediaDataUi.serieInfo?.episodeName
        // A null fileInfo or duration leaves the text null.
        durationTv?.text = mediaDataUi.fileInfo?.duration?.toString()
        // Takes the first image whose typeId equals the LARGE raw value. The result is null when
        // there is no such image or images is null, and the placeholder stands in then.
        var largeImageUrl: String? = mediaDataUi.images?.find { image ->
            image.typeId == ImageTypes.LARGE.rawValue
        }?.url

        imageIv?.loadUrl(context = viewHolder.view.context, imageUrl = largeImageUrl, placeholderId = placeHolder)
        viewHolder.view.setOnClickListener {
            onLibraryItemClicked?.invoke(mediaDataUi)
        }
    }
}
