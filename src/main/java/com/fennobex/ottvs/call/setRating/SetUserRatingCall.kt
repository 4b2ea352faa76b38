/*
 * Wraps the /SetUserRating request: the user, media and rating go to Call in one parameter map,
 * and Gson reads the answer into SetUserRatingResponse.
 */
package com.fennobex.ottvs.call.setRating

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Rates a media for the user. */
class SetUserRatingCall(userId: Int, mediaId: Int, rating: Int) : Call<SetUserRatingCall.SetUserRatingResponse>(
    SetUserRatingResponse::class.java, hashMapOf("UserId" to userId, "MediaId" to mediaId, "Rating" to rating)
) {
    override fun endpoint() = "/SetUserRating"

    /**
     * Null when the answer lacks the SetUserRatingResult key.
     */
    data class SetUserRatingResponse(@SerializedName("SetUserRatingResult") val setUserRatingResult: SetUserRatingResult?)

    /**
     * result is the server's code; message may explain it.
     */
    data class SetUserRatingResult(@SerializedName("Result") val result: Int, @SerializedName("Message") val message: String? = null)
}
