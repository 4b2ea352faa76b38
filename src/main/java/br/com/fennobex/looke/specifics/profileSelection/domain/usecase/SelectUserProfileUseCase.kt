/*
 * Saves the chosen profile as the current one by passing it straight to the repository; invoke is
 * not suspending, so it runs on the caller's thread.
 */
package br.com.fennobex.looke.specifics.profileSelection.domain.usecase

import br.com.fennobex.looke.specifics.profileSelection.data.repository.ProfilesRepository
import br.com.fennobex.looke.specifics.profileSelection.domain.model.UserProfile

internal class SelectUserProfileUseCase(
    private val repository: ProfilesRepository
) {
    operator fun invoke(profile: UserProfile) {
        repository.saveCurrentUserProfile(profile)
    }
}
