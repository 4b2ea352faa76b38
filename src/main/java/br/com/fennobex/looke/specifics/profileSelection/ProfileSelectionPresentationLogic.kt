/*
 * Receives each interactor response and turns it into a view model or an error for the display.
 */
package br.com.fennobex.looke.specifics.profileSelection

interface ProfileSelectionPresentationLogic {
    fun presentLoadProfiles(response: ProfileSelectionModels.LoadProfiles.Response)
    fun presentAddOrUpdateProfile(response: ProfileSelectionModels.AddOrUpdateProfile.Response)
    fun presentDeleteProfile(response: ProfileSelectionModels.DeleteProfile.Response)
}
