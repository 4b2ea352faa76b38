/*
 * Forwards every list of user profiles emitted by the repository's fetchUserProfiles flow to the
 * collector, unchanged, through a channel-backed flow.
 */
package br.com.fennobex.looke.specifics.profileSelection.domain.usecase

import br.com.fennobex.looke.specifics.profileSelection.data.repository.ProfilesRepository
import br.com.fennobex.looke.specifics.profileSelection.domain.model.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

internal class GetUserProfileUseCase(
    private val repository: ProfilesRepository
) {
    /**
     * The flow is cold: each new collector starts its own collection of the repository flow.
     */
    operator fun invoke(): Flow<List<UserProfile>> = channelFlow {
        repository.fetchUserProfiles()
            .collect { send(it) }
    }
}
