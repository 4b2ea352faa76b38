/*
 * Fetches the banners of a banner location. ageRatingId is nullable and goes into the map even
 * when null.
 */
package com.fennobex.ottvs.call.listBanner

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.Banner
import com.google.gson.annotations.SerializedName

/** The banners of a banner location that the profile's age rating allows. */
class ListBannerCall(bannerLocationId: Int, ageRatingId: Int?) : Call<ListBannerCall.ListBannerResponse>(
    ListBannerResponse::class.java, hashMapOf("BannerLocationId" to bannerLocationId, "AgeRatingId" to ageRatingId)
) {
    override fun endpoint() = "/ListBanner"

    /**
     * The wrapper and banners are declared non-null here, unlike most of these calls.
     */
    data class ListBannerResponse(@SerializedName("ListBannerResult") val listBannerResult: ListBannerResult)

    data class ListBannerResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Banners") val banners: List<Banner>
    )
}
