package br.com.fennobex.looke.specifics.profileSelection.data.api

import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.AddUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.DeleteUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.GetUserProfilesRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.request.UpdateUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.dto.response.AddOrUpdateUserProfileResponse
import br.com.fennobex.looke.specifics.profileSelection.data.dto.response.DeleteUserProfileResponse
import br.com.fennobex.looke.specifics.profileSelection.data.dto.response.UserProfilesResponse
import com.fennobex.ottvs.OTTVS
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Profiles data services provider.
 *
 */
interface ProfileSelectionService {
    /**
     * Retrieves a list of user profiles.
     *
     * @param body The request body for fetching user profiles.
     * @param endpointUrl The URL of the backend endpoint.
     * @return The [UserProfilesResponse] representing the fetched user profiles.
     */
    @POST
    suspend fun fetchUserProfiles(
        @Body body: GetUserProfilesRequest,
        @Url endpointUrl: String = OTTVS.getEndpointUrl("/LoginEssentials"),
    ): UserProfilesResponse

    /**
     * Adds a new user profile.
     *
     * @param body The request body for adding a user profile.
     * @param endpointUrl The URL of the backend endpoint.
     * @return The [AddOrUpdateUserProfileResponse] representing the added user profile.
     */
    @POST
    suspend fun addUserProfile(
        @Body body: AddUserProfileRequest,
        @Url endpointUrl: String = OTTVS.getEndpointUrl("/AddOrUpdateProfile"),
    ): AddOrUpdateUserProfileResponse

    /**
     * Updates an existing user profile.
     *
     * @param body The request body for updating a user profile.
     * @param endpointUrl The URL of the backend endpoint.
     * @return The [AddOrUpdateUserProfileResponse] representing the updated user profile.
     */
    @POST
    suspend fun updateUserProfile(
        @Body body: UpdateUserProfileRequest,
        @Url endpointUrl: String = OTTVS.getEndpointUrl("/AddOrUpdateProfile"),
    ): AddOrUpdateUserProfileResponse

    /**
     * Deletes an existing user profile.
     *
     * @param body The request body for deleting a user profile.
     * @param endpointUrl The URL of the backend endpoint.
     * @return The [DeleteUserProfileResponse] representing the deleted user profile.
     */
    @POST
    suspend fun deleteUserProfile(
        @Body body: DeleteUserProfileRequest,
        @Url endpointUrl: String = OTTVS.getEndpointUrl("/DeleteProfile"),
    ): DeleteUserProfileResponse
}
