/*
 * Converts domain profiles and saved credentials into the request bodies for the profile service,
 * one extension function per operation. Each function copies only the fields its request takes, so
 * the avatar is never sent.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.mapper

import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.AddUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.DeleteUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.GetUserProfilesRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.UpdateUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.local.model.UserCredentials
import br.com.fennobex.looke.specifics.profileSelection.domain.model.UserProfile

fun UserProfile.toAddUserProfileRequest() =
    AddUserProfileRequest(
        isKids = this.isKids,
        profileName = this.profileName
    )

/**
 * A null profileId becomes an empty string, as orEmpty does in the delete mapping below.
 */
fun UserProfile.toUpdateUserProfileRequest() =
    UpdateUserProfileRequest(
        profileId = this.profileId ?: "",
        isKids = this.isKids,
        profileName = this.profileName
    )

fun UserProfile.toDeleteUserProfileRequest() =
    DeleteUserProfileRequest(
        profileId = this.profileId.orEmpty()
    )

/**
 * A null username or password is sent as an empty string, while sourceId passes through and may
 * stay null.
 */
fun UserCredentials.toGetUserProfileRequest() =
    GetUserProfilesRequest(
        password = this.password?: "",
        userName = this.username?: "",
        sourceId = this.sourceId
    )
