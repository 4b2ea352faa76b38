/*
 * Holds one user profile, with a nullable id and a reassignable avatar.
 */
package br.com.fennobex.looke.specifics.profileSelection.domain.model

data class UserProfile (
    val profileId: String?,
    val profileName: String,
    var profileAvatar: Int?,
    val isKids: Boolean = false
)
