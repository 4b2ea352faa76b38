package com.fennobex.mediaDetail

import com.fennobex.ottvs.models.Media

class MediaDetailModels {
    /** A media as the detail screen shows it (the header, a season or an episode row). */
    class MediaDetailViewModel(
        val id: Int,
        val uniqueName: String?,
        val title: String?,
        val description: String?,
        val moreInformation: String?,
        val dashStreamingURL: String?,
        val logoUrl: String?,
        val portraitImageURL: String?,
        val landscapeImageURLs: List<String>?,
        val type: MediaDetailType?,
        val children: List<MediaDetailViewModel>?,
        val previewUrl: String?,
        val canRentOrPurchase: Boolean?,
        val isRentedOrPurchased: Boolean?,
        val canPlay: Boolean?,
        val isFullyWatched: Boolean?,
        val isFree: Boolean?,
        /** The bits of the plans that include the media (compared with OTTVS.currentSubscriptionsBitwise). */
        val planTier: Int?,
        val rentPrice: Double?,
        val purchasePrice: Double?,
        val rentalDiscounts: List<DiscountViewModel>?,
        val purchaseDiscounts: List<DiscountViewModel>?,
        val traits: List<String>?,
        var isInWatchLater: Boolean?,
        var isInFavorites: Boolean?,
        val averageRating: Double?,
        val ageRestriction: Int?,
        val autoRating: Boolean?,
        val descriptors: List<String>?,
        val browseToEpisodes: Boolean?,
        val isPlayable: Boolean?,
        val isSerie: Boolean?,
        /** The part already watched, from 0 to 1. */
        val percentageSeen: Double?,
        val choosePlayTypePopUp: Boolean?,
        val preOrder: Boolean?,
        val preOrderDate: String?,
        val fileInfo: Media.FileInfo?,
        val genre: String?
    ) {
        /** The price a subscriber of the sub-plan [subPlanId] pays. */
        class DiscountViewModel(val price: Double, val percentDiscount: Double, val subPlanId: Int)

        enum class MediaDetailType(val rawValue: Int) {
            NONE(0),
            BOX(1 shl 0),
            VOLUME(1 shl 1),
            EPISODE(1 shl 2),
            FILME(1 shl 3),
            CLIP(1 shl 4);

            companion object {
                fun from(rawValue: Int): MediaDetailType? = values().firstOrNull { it.rawValue == rawValue }
            }
        }

        /** The kinds of image (Media.Image.typeId) the detail shows behind its header. */
        enum class MediaDetailImageTypeId(val rawValue: Int) {
            BANNER(2),
            THUMB_PLAYPLUS(4)
        }
    }

    /** The app's drawables for the header's age rating, favourite and watch-later states. */
    class MediaDetailImages(
        val ageRatingImages: AgeRatingImages?,
        val ageAutoRatingImages: AgeRatingImages?,
        val favoriteImages: FavoriteImages?,
        val watchLaterImages: WatchLaterImages?
    ) {
        class AgeRatingImages(val noCensorImage: Int, val age10: Int, val age12: Int, val age14: Int, val age16: Int, val age18: Int)
        class FavoriteImages(val favorited: Int, val notFavorited: Int)
        class WatchLaterImages(val watchLater: Int, val notWatchLater: Int)
    }
}
