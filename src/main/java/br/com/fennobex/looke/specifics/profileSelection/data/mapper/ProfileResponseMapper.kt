/*
 * Maps a server profile response either to the app's UserProfile or to the OTTVS library's
 * Profile.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.mapper

import br.com.fennobex.looke.specifics.profileSelection.data.dto.response.ProfileResponse
import br.com.fennobex.looke.specifics.profileSelection.domain.model.UserProfile
import com.fennobex.ottvs.models.Profile

/**
 * The avatar is left null, and ageRatingId is not carried into the domain model.
 */
fun ProfileResponse.toDomain(): UserProfile {
    return UserProfile(
        profileId = this.id,
        profileName = this.profileName,
        profileAvatar = null,
        isKids = this.isKids
    )
}

/**
 * The two positional nulls fill Profile's third and fourth constructor parameters, and ageRatingId
 * is kept only in this mapping.
 */
fun ProfileResponse.toOttvsProfile(): Profile {
    return Profile(
        id = this.id,
        profileName = this.profileName,
        null,
        null,
        isKids = this.isKids,
        ageRatingId = this.ageRatingId
    )
}
