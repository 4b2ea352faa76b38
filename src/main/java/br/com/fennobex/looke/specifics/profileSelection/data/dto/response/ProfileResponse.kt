/*
 * One entry of the Profiles list, each field read from its capitalized JSON key.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.dto.response

import com.google.gson.annotations.SerializedName

/**
 * Dates stay raw strings; only ageRatingId is nullable, so its absence yields null.
 */
data class ProfileResponse(
    @SerializedName("CreatedDate")
    val createdDate: String,
    @SerializedName("Id")
    val id: String,
    @SerializedName("IsKids")
    val isKids: Boolean,
    @SerializedName("ProfileImage")
    val profileImage: String,
    @SerializedName("ProfileName")
    val profileName: String,
    @SerializedName("AgeRatingId")
    val ageRatingId: Int?
)
