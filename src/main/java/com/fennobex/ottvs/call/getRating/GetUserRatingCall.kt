/*
 * Asks for the rating one user gave one media, sent as "UserId" and "MediaId". The answer's rating
 * is read from GetUserRatingResult.
 */
package com.fennobex.ottvs.call.getRating

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** The rating the user gave a media (like 5, dislike 2; none: null). */
class GetUserRatingCall(userId: Int, mediaId: Int) : Call<GetUserRatingCall.GetUserRatingResponse>(
    GetUserRatingResponse::class.java, hashMapOf("UserId" to userId, "MediaId" to mediaId)
) {
    override fun endpoint() = "/GetUserRating"

    data class GetUserRatingResponse(@SerializedName("GetUserRatingResult") val getUserRatingResult: GetUserRatingResult?)

    /**
     * rating is nullable, so an answer without "Rating" leaves it null.
     */
    data class GetUserRatingResult(@SerializedName("Result") val result: Int, @SerializedName("Rating") val rating: Int? = null)
}
