/*
 * Edits a profile by relaying what the repository's update flow emits, wrapped in a cold channel
 * flow.
 */
package br.com.fennobex.looke.specifics.profileSelection.domain.usecase

import br.com.fennobex.looke.specifics.profileSelection.data.repository.ProfilesRepository
import br.com.fennobex.looke.specifics.profileSelection.domain.model.UserProfile
import kotlinx.coroutines.flow.channelFlow

class EditUserProfileUseCase(private val repository: ProfilesRepository) {

    operator fun invoke(userProfile: UserProfile) = channelFlow {
        // The repository is called only on collection, again on each collection, and items pass on
        // in order until it completes.
        repository.updateUserProfile(userProfile).collect {send(it)}
    }
}
