/*
 * Maps domain profiles to list items and back; the avatar is not carried across in either
 * direction.
 */
package br.com.fennobex.looke.specifics.profileSelection.presentation.mapper

import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.profileSelection.domain.model.UserProfile
import br.com.fennobex.looke.specifics.profileSelection.presentation.model.UserProfileDataUi

/**
 * Every item gets the same fixed drawable, whatever the domain profile holds.
 */
fun UserProfile.toUserProfileItem() = UserProfileDataUi.UserProfileItem(
    id = this.profileId,
    profileName = this.profileName,
    profileAvatar = R.drawable.avatar_looke,
    isKids = this.isKids
)

/**
 * The third constructor argument is passed positionally as null.
 */
fun UserProfileDataUi.UserProfileItem.toUserProfileDomain() = UserProfile(
    profileId = this.id,
    profileName = this.profileName,
    null,
    isKids = this.isKids
)
