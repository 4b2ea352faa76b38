/*
 * Defines the two kinds of entry a profile list can hold: a real profile, or the single add-new
 * entry.
 */
package br.com.fennobex.looke.specifics.profileSelection.presentation.model

sealed class UserProfileDataUi {

    object AddNewUserProfileItem : UserProfileDataUi()

    data class UserProfileItem(
        val id: String?,
        val profileName: String,
        var profileAvatar: Int? = null,
        val isKids: Boolean = false
    ) : UserProfileDataUi()
}
