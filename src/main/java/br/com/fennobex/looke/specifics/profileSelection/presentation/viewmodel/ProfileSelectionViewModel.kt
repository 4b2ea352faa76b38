/*
 * Builds the profile list from getUserProfileUseCase's flow and always appends an "add" tile after
 * the real profiles. Taps become one-off actions such as navigation or opening a dialog. A
 * dialog's confirm or delete runs an add, edit or delete use case through change. A success there
 * starts loadProfiles again, so the list on screen always comes from the server and is never
 * patched locally. Screen data lives in the view state, which each step updates with copy, while
 * toasts and navigation go out as actions.
 */
package br.com.fennobex.looke.specifics.profileSelection.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import br.com.fennobex.looke.specifics.profileSelection.domain.model.GenericResult
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.AddUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.DeleteUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.EditUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.GetUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.SelectUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.presentation.action.ProfileSelectionAction
import br.com.fennobex.looke.specifics.profileSelection.presentation.mapper.toUserProfileDomain
import br.com.fennobex.looke.specifics.profileSelection.presentation.mapper.toUserProfileItem
import br.com.fennobex.looke.specifics.profileSelection.presentation.model.UserProfileDataUi
import br.com.fennobex.looke.specifics.profileSelection.presentation.state.ProfileSelectionViewState
import com.fennobex.baseviewmodel.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** The TV profile picker: loads the profiles at once, then selects, adds, edits and deletes them. */
internal class ProfileSelectionViewModel(
    private val deleteUserProfileUseCase: DeleteUserProfileUseCase,
    private val editUserProfileUseCase: EditUserProfileUseCase,
    private val addUserProfileUseCase: AddUserProfileUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val selectUserProfileUseCase: SelectUserProfileUseCase,
) : BaseViewModel<ProfileSelectionViewState, ProfileSelectionAction>(ProfileSelectionViewState()) {

    init {
        // Runs as soon as the view model is created, so the list is being fetched before the
        // screen first observes the state.
        loadProfiles()
    }

    private fun loadProfiles() {
        // Set synchronously, before the coroutine starts, so the first state the screen reads
        // already shows loading; a reload after a change also shows loading again.
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            // The use case returns a Flow; each value it emits replaces the whole list, and an
            // error goes to catch instead of collect.
            getUserProfileUseCase()
                .catch { error ->
                    setState { copy(isLoading = false, isError = true, error = error) }
                    // Falls back to a fixed message when the error has no message of its own.
                    sendAction(ProfileSelectionAction.ShowToastMessage(error.message ?: "Erro ao carregar os perfis"))
                }
                .collect { profiles ->
                    setState {
                        // The add tile is appended after the mapped profiles, so it is always
                        // last: two profiles give three items, and an empty answer gives only the
                        // add tile.
                        copy(isLoading = false, isError = false, error = null, isContentVisible = true,
                            profileList = profiles.map { it.toUserProfileItem() } + UserProfileDataUi.AddNewUserProfileItem)
                    }
                }
        }
    }

    fun onUserProfileClick(userProfile: UserProfileDataUi.UserProfileItem) {
        // Called directly, outside any coroutine, and before the navigation action is sent.
        selectUserProfileUseCase(userProfile.toUserProfileDomain())
        sendAction(ProfileSelectionAction.NavigateToHome)
    }

    fun onUserProfileLongClick(userProfile: UserProfileDataUi.UserProfileItem) {
        // Hands the tapped item to the screen, which opens the edit dialog with it.
        sendAction(ProfileSelectionAction.EditProfile(userProfile))
    }

    fun onAddUserProfileClick() {
        sendAction(ProfileSelectionAction.AddProfile)
    }

    /** A profile without id is added, one with an id is updated. */
    fun onConfirmDialogClick(userProfile: UserProfileDataUi.UserProfileItem) {
        val profile = userProfile.toUserProfileDomain()
        // Both use cases return a Flow of GenericResult, so add and edit share the same success
        // and failure handling in change.
        change(if (profile.profileId == null) addUserProfileUseCase(profile) else editUserProfileUseCase(profile))
    }

    fun onExcludeDialogClick(userProfile: UserProfileDataUi.UserProfileItem) {
        // Goes through change like add and edit, so a successful delete reloads the whole list.
        change(deleteUserProfileUseCase(userProfile.toUserProfileDomain()))
    }

    /** Reloads the list after a change the server took; reports one it refused. */
    private fun change(result: Flow<GenericResult>) {
        viewModelScope.launch {
            // catch turns a thrown error into a failed GenericResult, so a network exception ends
            // in the same toast branch as a refusal: GenericResult(false, e) shows e.message.
            // Every successful emission starts another loadProfiles.
            result.catch { emit(GenericResult(false, it)) }.collect {
                if (it.isSuccess) loadProfiles()
                else sendAction(ProfileSelectionAction.ShowToastMessage(it.error?.message ?: "Não foi possível salvar o perfil"))
            }
        }
    }
}
