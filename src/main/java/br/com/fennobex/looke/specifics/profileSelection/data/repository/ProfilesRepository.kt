/*
 * Connects the profile screens to the server and to the local OTTVS state. Each operation is a
 * cold flow, so its remote call runs only when the flow is collected. Fetching signs in with the
 * saved credentials and stores the profiles in OTTVS before emitting them. Add, update and delete
 * report only whether the server's result code was 0.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.repository

import br.com.fennobex.looke.specifics.profileSelection.data.local.ProfilesLocalDataSource
import br.com.fennobex.looke.specifics.profileSelection.data.mapper.toAddUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.mapper.toDeleteUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.mapper.toDomain
import br.com.fennobex.looke.specifics.profileSelection.data.mapper.toGetUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.mapper.toOttvsProfile
import br.com.fennobex.looke.specifics.profileSelection.data.mapper.toUpdateUserProfileRequest
import br.com.fennobex.looke.specifics.profileSelection.data.remote.ProfilesRemoteDataSource
import br.com.fennobex.looke.specifics.profileSelection.domain.model.GenericResult
import br.com.fennobex.looke.specifics.profileSelection.domain.model.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The profiles of the signed-in account: the server's list (with the stored credentials) and the current profile. */
class ProfilesRepository(
    private val remoteDataSource: ProfilesRemoteDataSource,
    private val localDataSource: ProfilesLocalDataSource,
) {
    /** Fetches the profiles, keeps them as OTTVS's, and emits them; a refused sign-in fails the flow. */
    fun fetchUserProfiles(): Flow<List<UserProfile>> = flow {
        // Credentials are read at collection time, not when fetchUserProfiles is called.
        val request = localDataSource.getSavedUserCredentials().toGetUserProfileRequest()
        remoteDataSource.fetchUserProfiles(request).collect { response ->
            val result = response?.loginEssentialsResult
            // A missing response, a nonzero result or a missing profile list all throw, ending the
            // flow with an exception for the collector.
            if (result?.result != 0 || result.profiles == null) throw IllegalStateException("Não foi possível carregar os perfis")
            // Stored before emitting, so the collector already finds the profiles in OTTVS.
            localDataSource.updateOttvsProfiles(result.profiles.map { it.toOttvsProfile() })
            // Emits once per response the remote source emits.
            emit(result.profiles.map { it.toDomain() })
        }
    }

    /**
     * A missing response becomes GenericResult(false) rather than an exception; update and delete
     * below follow the same rule.
     */
    fun addUserProfile(userProfile: UserProfile): Flow<GenericResult> = flow {
        remoteDataSource.addUserProfile(userProfile.toAddUserProfileRequest())
            .collect { emit(GenericResult(it?.addOrUpdateProfileResult?.result == 0)) }
    }

    fun updateUserProfile(userProfile: UserProfile): Flow<GenericResult> = flow {
        remoteDataSource.updateUserProfile(userProfile.toUpdateUserProfileRequest())
            .collect { emit(GenericResult(it?.addOrUpdateProfileResult?.result == 0)) }
    }

    fun deleteUserProfile(userProfile: UserProfile): Flow<GenericResult> = flow {
        remoteDataSource.deleteUserProfile(userProfile.toDeleteUserProfileRequest())
            .collect { emit(GenericResult(it?.deleteProfileResult?.result == 0)) }
    }

    /**
     * A local change only; the server is not called.
     */
    fun saveCurrentUserProfile(userProfile: UserProfile) {
        localDataSource.updateOttvsCurrentUserProfile(userProfile)
    }
}
