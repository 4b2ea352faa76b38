/*
 * Wires the media detail header layout into its base holder. setupView resolves the header widgets
 * by id: artwork, text, rating buttons, purchase and rent controls, discount and subscription
 * views, download state, and the share and cast buttons. It then sets the vertical and horizontal
 * placeholders and an image set for age ratings, favorites and watch later. Only after every field
 * is filled does it hand the same view to the superclass.
 */
package br.com.fennobex.looke.modules.mediaDetail.headerRecyclerViewItemView

import android.content.Context
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import br.com.fennobex.looke.R
import com.fennobex.mediaDetail.MediaDetailModels
import com.fennobex.mediaDetail.headerRecyclerViewItemView.MediaDetailHeaderRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.headerRecyclerViewItemView.MediaDetailHeaderRecyclerViewItemViewHolder

class AppMediaDetailHeaderRecyclerViewItemViewHolder(constraintLayout: ConstraintLayout, context: Context, delegate: MediaDetailHeaderRecyclerViewItemViewDelegate?): MediaDetailHeaderRecyclerViewItemViewHolder(constraintLayout, context, delegate) {
    override fun setupView(view: ViewGroup) {
        coverImageView = view.findViewById(R.id.coverImageView)
        backgroundImageView = view.findViewById(R.id.backgroundImageView)
        trailerImageView = view.findViewById(R.id.trailerImageView)
        titleTxt = view.findViewById(R.id.titleTxt)
        censureImageView = view.findViewById(R.id.censureImageView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        detailTextView = view.findViewById(R.id.detailTextView)
        like = view.findViewById(R.id.like)
        dislike = view.findViewById(R.id.dislike)
        purchaseButton = view.findViewById(R.id.purchaseButton)
        rentButton = view.findViewById(R.id.rentButton)
        addToWatchLaterButton = view.findViewById(R.id.addToWatchLaterButton)
        addToFavoritesButton = view.findViewById(R.id.addToFavoritesButton)
        traitsRecyclerView = view.findViewById(R.id.traitsRecyclerView)
        discountLinearLayout = view.findViewById(R.id.discountLinearLayout)
        discountSubscribeBtn = view.findViewById(R.id.discountSubscribeBtn)
        // The field and id names differ here and for castButton, so renaming either side means
        // checking the other.
        releaseDateText = view.findViewById(R.id.releaseDateTv)
        rentalDiscountDescriptionTxt = view.findViewById(R.id.rentalDiscountDescriptionTxt)
        purchaseDiscountDescriptionTxt = view.findViewById(R.id.purchaseDiscountDescriptionTxt)
        subscribeButton = view.findViewById(R.id.subscribeButton)
        tvodButtonsLinearLayout = view.findViewById(R.id.tvodButtonsLinearLayout)
        downloadContainer = view.findViewById(R.id.downloadContainer)
        downloadButton = view.findViewById(R.id.downloadButton)
        downloadProgressBar = view.findViewById(R.id.downloadProgressBar)
        shareButton = view.findViewById(R.id.shareButton)
        castButton = view.findViewById(R.id.mediaRouteButton)
        verticalPlaceholderImageId = R.drawable.placeholder_vertical
        horizontalPlaceholderImageId = R.drawable.placeholder_horizontal
        // The two AgeRatingImages sets each take six drawables in the same order. FavoriteImages
        // and WatchLaterImages each take a pair whose order the base holder depends on, here with
        // the on or filled drawable first.
        mediaDetailImages = MediaDetailModels.MediaDetailImages(
            MediaDetailModels.MediaDetailImages.AgeRatingImages(R.drawable.age_l, R.drawable.age_10, R.drawable.age_12, R.drawable.age_14, R.drawable.age_16, R.drawable.age_18),
            MediaDetailModels.MediaDetailImages.AgeRatingImages(R.drawable.age_al, R.drawable.age_a10, R.drawable.age_a12, R.drawable.age_a14, R.drawable.age_a16, R.drawable.age_a18),
            MediaDetailModels.MediaDetailImages.FavoriteImages(R.drawable.ic_favorite_on, R.drawable.ic_favorite_off),
            MediaDetailModels.MediaDetailImages.WatchLaterImages(R.drawable.ic_add_circle_filled, R.drawable.ic_add_circle_outline)
        )
        // Called last so the base setup runs with every field and image above already in place.
        super.setupView(view)
    }
}
