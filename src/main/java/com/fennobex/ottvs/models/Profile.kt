package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/** One of the account's viewer profiles. */
data class Profile(
    @SerializedName("Id") val id: Int,
    @SerializedName("ProfileName") val profileName: String? = null,
    @SerializedName("IsKids") val isKids: Boolean? = null,
    @SerializedName("AgeRatingId") val ageRatingId: Int? = null,
    @SerializedName("ProfileImage") var profileAvatar: String? = null
)
