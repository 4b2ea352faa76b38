/*
 * Plain data holders passed between the layers of the screen, grouped by use case: requests go
 * into the interactor, responses go to the presenter, and view models go to the fragment.
 */
package br.com.fennobex.looke.specifics.profileSelection

import com.fennobex.ottvs.models.Profile

class ProfileSelectionModels {

    class ProfileViewModel(
        val id: String,
        val profileName: String?,
        var profileAvatar: Int? = null
    )

    class LoadProfiles {
        class Request(
            val username: String,
            val password: String,
            val fromRemote: Boolean = false,
            val sourceId: String? = null
        )

        class Response(
            var profiles: List<Profile>?,
            var error: Throwable?
        )

        class ViewModel(
            val profileViewModels: List<ProfileViewModel>,
            val isEditing: Boolean = false
        )
    }

    class AddOrUpdateProfile {
        class Request(
            val userId: Int,
            val profileName: String,
            val profileId: String? = null,
            val isKids: Boolean = false
        )

        class Response(
            var error: Throwable?
        )

        /**
         * Carries no data; its arrival alone signals success.
         */
        class ViewModel()
    }

    class DeleteProfile {
        class Request(
            val profileId: String
        )

        class Response(
            var error: Throwable?
        )

        class ViewModel()
    }

    class LoadingError {
        class ViewModel(
            val errorMessage: String?
        )
    }
}
