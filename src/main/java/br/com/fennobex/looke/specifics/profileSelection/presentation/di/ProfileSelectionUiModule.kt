/*
 * Registers the profile selection view model with Koin, building it from five use cases resolved
 * from the container.
 */
package br.com.fennobex.looke.specifics.profileSelection.presentation.di

import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.AddUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.DeleteUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.EditUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.GetUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.SelectUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.presentation.viewmodel.ProfileSelectionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val profileSelectionUiModule = module {
    // viewModel ties each instance to its Android ViewModel owner, so it survives configuration
    // changes, and its use cases are resolved once per instance.
    viewModel {
        // Each get needs a definition for that use case in a loaded module; if one is missing,
        // Koin throws when the view model is first requested.
        ProfileSelectionViewModel(
            deleteUserProfileUseCase = get<DeleteUserProfileUseCase>(),
            editUserProfileUseCase = get<EditUserProfileUseCase>(),
            addUserProfileUseCase = get<AddUserProfileUseCase>(),
            getUserProfileUseCase = get<GetUserProfileUseCase>(),
            selectUserProfileUseCase = get<SelectUserProfileUseCase>()
        )
    }
}
