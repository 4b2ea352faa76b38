/*
 * Declares the three requests the profile screen sends down: load profiles, add or update one, and
 * delete one.
 */
package br.com.fennobex.looke.specifics.profileSelection

interface ProfileSelectionBusinessLogic {
    fun fetchProfiles(request: ProfileSelectionModels.LoadProfiles.Request)
    fun addOrUpdateProfile(request: ProfileSelectionModels.AddOrUpdateProfile.Request)
    fun deleteProfile(request: ProfileSelectionModels.DeleteProfile.Request)
}
