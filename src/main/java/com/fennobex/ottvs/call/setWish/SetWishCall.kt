/*
 * Wraps the /SetWish request with the same parameters as SetBestCall: the constructor hands Call a
 * parameter map, which keeps ProfileId even when null, and Gson reads the answer into
 * SetWishResponse.
 */
package com.fennobex.ottvs.call.setWish

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Adds a media to the profile's watch-later list, or removes it (add = false). */
class SetWishCall(userId: Int, profileId: Int?, mediaId: Int, add: Boolean) : Call<SetWishCall.SetWishResponse>(
    SetWishResponse::class.java, hashMapOf("UserId" to userId, "ProfileId" to profileId, "MediaId" to mediaId, "Add" to add)
) {
    override fun endpoint() = "/SetWish"

    /**
     * Null when the answer lacks the SetWishResult key.
     */
    data class SetWishResponse(@SerializedName("SetWishResult") val setWishResult: SetWishResult?)

    /**
     * result is the server's code; message may explain it.
     */
    data class SetWishResult(@SerializedName("Result") val result: Int, @SerializedName("Message") val message: String? = null)
}
