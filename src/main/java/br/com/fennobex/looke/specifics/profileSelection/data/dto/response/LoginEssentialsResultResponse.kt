/*
 * Body under LoginEssentialsResult: a list of profiles, each a ProfileResponse, plus an integer
 * Result code.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.response

import com.google.gson.annotations.SerializedName

data class LoginEssentialsResultResponse(
    @SerializedName("Profiles")
    val profiles: List<ProfileResponse>,
    @SerializedName("Result")
    val result: Int
)
