/*
 * Top-level wrapper Gson reads from the LoginEssentialsResult key to reach the profile list.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.response

import com.google.gson.annotations.SerializedName

data class UserProfilesResponse(
    @SerializedName("LoginEssentialsResult")
    val loginEssentialsResult: LoginEssentialsResultResponse
)
