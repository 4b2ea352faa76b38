/*
 * Defines the one-off actions the profile selection screen can receive: open the add or edit flow,
 * show a toast, or go home.
 */
package br.com.fennobex.looke.specifics.profileSelection.presentation.action

import br.com.fennobex.looke.specifics.profileSelection.presentation.model.UserProfileDataUi
import com.fennobex.baseviewmodel.action.ViewAction

/**
 * Being sealed, a `when` over these actions can be exhaustive without an else branch.
 */
internal sealed class ProfileSelectionAction : ViewAction {
    object AddProfile : ProfileSelectionAction()
    data class EditProfile(val profile: UserProfileDataUi.UserProfileItem) :
        ProfileSelectionAction()

    data class ShowToastMessage(val message: String) : ProfileSelectionAction()
    object NavigateToHome : ProfileSelectionAction()
}
