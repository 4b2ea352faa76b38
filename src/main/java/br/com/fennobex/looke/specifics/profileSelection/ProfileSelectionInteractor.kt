/*
 * Turns profile requests into worker calls and hands each outcome to the presenter as a response.
 * A load either asks a new worker to fetch remotely and then reads the shared OTTVS.profiles list,
 * or reads that shared list at once. Add, update and delete each wrap the worker's error, or null,
 * in a response.
 */
package br.com.fennobex.looke.specifics.profileSelection

import br.com.fennobex.looke.specifics.profileSelection.data.worker.ProfileSelectionWorker

import com.fennobex.ottvs.OTTVS

class ProfileSelectionInteractor : ProfileSelectionBusinessLogic {
    /**
     * Must be set before any request is made; while it is null, every response is dropped without
     * notice.
     */
    var presenter: ProfileSelectionPresentationLogic? = null

    override fun fetchProfiles(request: ProfileSelectionModels.LoadProfiles.Request) {
        when {
            request.fromRemote -> {
                val worker = ProfileSelectionWorker()
                worker.fetchProfiles(
                    request.username,
                    request.password,
                    request.sourceId
                ) { error: Throwable? ->
                    val response = ProfileSelectionModels.LoadProfiles.Response(
                        OTTVS.profiles,
                        error
                    )
                    // The list is read from OTTVS when the worker calls back, not when the request
                    // was made, and it is passed along even when error is non-null.
                    presenter?.presentLoadProfiles(response)
                }
            }
            else -> {
                // Local path: there is no network call and no error, and the cached list passed
                // here may still be null.
                val response = ProfileSelectionModels.LoadProfiles.Response(
                    OTTVS.profiles,
                    error = null
                )
                presenter?.presentLoadProfiles(response)
            }
        }
    }

    override fun addOrUpdateProfile(request: ProfileSelectionModels.AddOrUpdateProfile.Request) {
        ProfileSelectionWorker().addOrUpdateProfile(
            request.userId,
            request.profileName,
            request.profileId,
            request.isKids
        ) {
            val response = ProfileSelectionModels.AddOrUpdateProfile.Response(it)
            presenter?.presentAddOrUpdateProfile(response)
        }
    }

    override fun deleteProfile(request: ProfileSelectionModels.DeleteProfile.Request) {
        ProfileSelectionWorker().deleteProfile(
            request.profileId
        ) {
            val response = ProfileSelectionModels.DeleteProfile.Response(it)
            presenter?.presentDeleteProfile(response)
        }
    }
}
