/*
 * Registers the five profile use cases with Koin, each built around a ProfilesRepository that Koin
 * resolves from its container.
 */
package br.com.fennobex.looke.specifics.profileSelection.domain.di

import br.com.fennobex.looke.specifics.profileSelection.data.repository.ProfilesRepository
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.AddUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.DeleteUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.EditUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.GetUserProfileUseCase
import br.com.fennobex.looke.specifics.profileSelection.domain.usecase.SelectUserProfileUseCase
import org.koin.dsl.module

val profileSelectionDomainModule = module {
    // Factory definitions create a new use case on every injection, and get<ProfilesRepository>()
    // needs a ProfilesRepository definition in another loaded module, otherwise Koin throws when
    // the use case is requested.
    factory { AddUserProfileUseCase(get<ProfilesRepository>()) }
    factory { EditUserProfileUseCase(get<ProfilesRepository>()) }
    factory { DeleteUserProfileUseCase(get<ProfilesRepository>()) }
    factory { GetUserProfileUseCase(get<ProfilesRepository>()) }
    factory { SelectUserProfileUseCase(get<ProfilesRepository>()) }
}
