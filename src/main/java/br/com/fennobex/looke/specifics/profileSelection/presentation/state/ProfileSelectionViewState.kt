/*
 * Holds the profile selection screen's state as one immutable snapshot, with loading, error and
 * content flags plus the entries to list.
 */
package br.com.fennobex.looke.specifics.profileSelection.presentation.state

import br.com.fennobex.looke.specifics.profileSelection.presentation.model.UserProfileDataUi

import com.fennobex.baseviewmodel.state.ViewState

/**
 * With all defaults, the screen is idle, has no error, hides its content and lists nothing.
 */
data class ProfileSelectionViewState (
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val error: Throwable? = null,
    val isContentVisible: Boolean = false,

    val profileList: List<UserProfileDataUi> = listOf(),
) : ViewState
