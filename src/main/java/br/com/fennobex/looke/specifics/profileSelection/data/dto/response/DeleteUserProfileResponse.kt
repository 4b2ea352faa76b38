/*
 * Top-level wrapper for the DeleteProfileResult key; its status code sits one level deeper.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.response

import com.google.gson.annotations.SerializedName

data class DeleteUserProfileResponse(
    @SerializedName("DeleteProfileResult")
    val deleteProfileResult: DeleteProfileResultResponse
)
