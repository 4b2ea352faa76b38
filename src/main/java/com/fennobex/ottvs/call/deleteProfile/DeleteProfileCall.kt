/*
 * Declares the delete-profile request: the profile id is its only parameter, sent under
 * "ProfileId", and the answer is read into Response.
 */
package com.fennobex.ottvs.call.deleteProfile

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Deletes the profile [profileId]. */
class DeleteProfileCall(profileId: String) :
    Call<DeleteProfileCall.Response>(Response::class.java, hashMapOf("ProfileId" to profileId)) {
    override fun endpoint() = "/DeleteProfile"

    /**
     * The wrapper is nullable, so a body without "DeleteProfileResult" gives null rather than a
     * result.
     */
    data class Response(@SerializedName("DeleteProfileResult") val deleteProfileResult: DeleteProfileResult?)

    data class DeleteProfileResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null
    )
}
