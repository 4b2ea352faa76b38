/*
 * Wraps each profile service call in a Flow for callers that collect results reactively. Every
 * method first calls the service and then returns flowOf with that result. The request therefore
 * runs when the method is called, not when the flow is collected. An exception from the service is
 * thrown by the method itself instead of being emitted through the flow.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.remote

import br.com.fennobex.looke.specifics.profileSelection.data.api.ProfileSelectionService
import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.AddUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.DeleteUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.GetUserProfilesRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.UpdateUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.response.AddOrUpdateUserProfileResponse
import br.com.fennobex.looke.specifics.profileSelection.data.dto.response.DeleteUserProfileResponse
import br.com.fennobex.looke.specifics.profileSelection.data.dto.response.UserProfilesResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ProfilesRemoteDataSource(
    val service: ProfileSelectionService,
)  {

    suspend fun fetchUserProfiles(
        request: GetUserProfilesRequest
    ): Flow<UserProfilesResponse?> {
        // The returned flow emits exactly one value, which may be null, and then completes.
        return flowOf(service.fetchUserProfiles(request))
    }

    suspend fun addUserProfile(
        request: AddUserProfileRequest
    ): Flow<AddOrUpdateUserProfileResponse?> {
        return flowOf(service.addUserProfile(request))
    }

    suspend fun deleteUserProfile(
        request: DeleteUserProfileRequest,
    ): Flow<DeleteUserProfileResponse?> {
        return flowOf(service.deleteUserProfile(request))
    }

    suspend fun updateUserProfile(
        request: UpdateUserProfileRequest,
    ): Flow<AddOrUpdateUserProfileResponse?> {
        return flowOf(service.updateUserProfile(request))
    }

}
