package com.fennobex.ottvs.call.addOrUpdateProfile

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Adds a profile to the user, or renames/edits the profile [profileId] when it is given. */
class AddOrUpdateProfileCall(userId: Int, profileName: String, profileId: String?, isKids: Boolean?) :
    Call<AddOrUpdateProfileCall.Response>(
        Response::class.java,
        hashMapOf("UserId" to userId, "ProfileName" to profileName, "Id" to profileId, "IsKids" to isKids)
    ) {
    override fun endpoint() = "/AddOrUpdateProfile"

    /** The server's result codes other than 0 (success). */
    enum class Result(val code: Int) {
        INVALID_USER(1),
        PROFILE_NOT_FOUND(2),
        REACHED_PROFILE_LIMIT(3)
    }

    data class Response(@SerializedName("AddOrUpdateProfileResult") val addOrUpdateProfileResult: AddOrUpdateProfileResult?)

    data class AddOrUpdateProfileResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null,
        @SerializedName("ProfileId") val profileId: String? = null,
        @SerializedName("UserId") val userId: Int? = null
    )
}
