package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName

/**
 * One of the account's viewer profiles. The server's id is kept as text, as the profile screens
 * and the calls that take a profile id use it; [profileAvatar] is the drawable the app picked for it.
 */
data class Profile(
    @SerializedName("Id") val id: String,
    @SerializedName("ProfileName") val profileName: String? = null,
    @SerializedName("ProfileImage") val profileImage: String? = null,
    @SerializedName("CreatedDate") val createdDate: String? = null,
    @SerializedName("IsKids") val isKids: Boolean? = null,
    @SerializedName("AgeRatingId") val ageRatingId: Int? = null,
    @Transient var profileAvatar: Int? = null
)
