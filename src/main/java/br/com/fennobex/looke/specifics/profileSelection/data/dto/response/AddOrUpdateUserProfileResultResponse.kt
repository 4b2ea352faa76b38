/*
 * Nested AddOrUpdateProfileResult payload: a string profile id, an integer user id and an integer
 * result code.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.response

import com.google.gson.annotations.SerializedName

data class AddOrUpdateUserProfileResultResponse(
    @SerializedName("ProfileId")
    val profileId: String,
    @SerializedName("Result")
    val result: Int,
    @SerializedName("UserId")
    val userId: Int
)
