/*
 * Gson reads the top-level AddOrUpdateProfileResult JSON key into this wrapper around the nested
 * result.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.response

import com.google.gson.annotations.SerializedName

data class AddOrUpdateUserProfileResponse(
    @SerializedName("AddOrUpdateProfileResult")
    val addOrUpdateProfileResult: AddOrUpdateUserProfileResultResponse
)
