/*
 * Wraps the /SetBest request: the constructor hands Call the response class and a parameter map,
 * which holds ProfileId even when it is null, and Gson reads the answer into SetBestResponse.
 */
package com.fennobex.ottvs.call.setBest

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Adds a media to the profile's favourites, or removes it (add = false). */
class SetBestCall(userId: Int, profileId: Int?, mediaId: Int, add: Boolean) : Call<SetBestCall.SetBestResponse>(
    SetBestResponse::class.java, hashMapOf("UserId" to userId, "ProfileId" to profileId, "MediaId" to mediaId, "Add" to add)
) {
    override fun endpoint() = "/SetBest"

    /**
     * Null when the answer lacks the SetBestResult key.
     */
    data class SetBestResponse(@SerializedName("SetBestResult") val setBestResult: SetBestResult?)

    /**
     * result is the server's code for the request; message may explain it.
     */
    data class SetBestResult(@SerializedName("Result") val result: Int, @SerializedName("Message") val message: String? = null)
}
