/*
 * Converts interactor responses into view models and delivers them to the fragment on the main
 * thread. Each method first posts to the main looper. It then shows an error if the response
 * carries one. Otherwise it checks the shared OTTVS.profiles: a null list is shown as an error,
 * and a non-null list leads to the success view model. The load path builds its list from OTTVS at
 * delivery time, not from the response's own profiles.
 */
package br.com.fennobex.looke.specifics.profileSelection

import android.os.Handler
import android.os.Looper

import com.fennobex.ottvs.OTTVS

class ProfileSelectionPresenter : ProfileSelectionPresentationLogic {
    /**
     * While this is null, results that were posted are discarded.
     */
    var fragment: ProfileSelectionDisplayLogic? = null

    override fun presentLoadProfiles(response: ProfileSelectionModels.LoadProfiles.Response) {
        // Posting makes every display call run on the main thread, whatever thread the worker
        // called back on.
        Handler(Looper.getMainLooper()).post {
            when {
                response.error != null -> {
                    val errorViewModel = ProfileSelectionModels.LoadingError.ViewModel(
                        response.error?.localizedMessage ?: "Unknown error"
                    )
                    fragment?.showError(errorViewModel)
                }
                else -> {
                    // In this branch error is null, so the message below is always the fallback
                    // text.
                    when (OTTVS.profiles) {
                        null -> {
                            val errorViewModel = ProfileSelectionModels.LoadingError.ViewModel(
                                response.error?.localizedMessage ?: "Unknown error"
                            )
                            fragment?.showError(errorViewModel)
                        }
                        else -> {
                            // Each profile keeps its id and name; the avatar is left for the view
                            // holder to assign.
                            val profileViewModels = OTTVS.profiles?.map { profile ->
                                ProfileSelectionModels.ProfileViewModel(
                                    profile.id,
                                    profile.profileName
                                )
                            }
                            val viewModel = profileViewModels?.let {
                                ProfileSelectionModels.LoadProfiles.ViewModel(
                                    it,
                                    isEditing = false
                                )
                            }
                            // Always sent with isEditing false.
                            fragment?.showProfiles(viewModel!!)
                        }
                    }
                }
            }
        }
    }

    override fun presentAddOrUpdateProfile(response: ProfileSelectionModels.AddOrUpdateProfile.Response) {
        Handler(Looper.getMainLooper()).post {
            when {
                response.error != null -> {
                    // Unlike load and delete, this method gives no fallback text, so the message
                    // shown can be null.
                    val errorViewModel = ProfileSelectionModels.LoadingError.ViewModel(
                        response.error?.localizedMessage
                    )
                    fragment?.showError(errorViewModel)
                }
                else -> {
                    // A null shared list is treated as a failure even though the worker reported
                    // no error; the message passed is then null.
                    when (OTTVS.profiles) {
                        null -> {
                            val errorViewModel = ProfileSelectionModels.LoadingError.ViewModel(
                                response.error?.localizedMessage
                            )
                            fragment?.showError(errorViewModel)
                        }
                        else -> {
                            val viewModel =
                                ProfileSelectionModels.AddOrUpdateProfile.ViewModel()
                            fragment?.showAddOrUpdateProfile(viewModel)
                        }
                    }
                }
            }
        }
    }

    override fun presentDeleteProfile(response: ProfileSelectionModels.DeleteProfile.Response) {
        Handler(Looper.getMainLooper()).post {
            when {
                response.error != null -> {
                    val errorViewModel = ProfileSelectionModels.LoadingError.ViewModel(
                        response.error?.localizedMessage ?: "Unknown error"
                    )
                    fragment?.showError(errorViewModel)
                }
                else -> {
                    // In this branch error is null, so a null shared list always shows the
                    // fallback text.
                    when (OTTVS.profiles) {
                        null -> {
                            val errorViewModel = ProfileSelectionModels.LoadingError.ViewModel(
                                response.error?.localizedMessage ?: "Unknown error"
                            )
                            fragment?.showError(errorViewModel)
                        }
                        else -> {
                            val viewModel =
                                ProfileSelectionModels.DeleteProfile.ViewModel()
                            fragment?.showDeleteProfile(viewModel)
                        }
                    }
                }
            }
        }
    }

}
