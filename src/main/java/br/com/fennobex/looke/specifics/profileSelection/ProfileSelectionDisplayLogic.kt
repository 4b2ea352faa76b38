/*
 * Callbacks the presenter runs on the main thread to show a loaded list, a finished add, update or
 * delete, or an error message.
 */
package br.com.fennobex.looke.specifics.profileSelection

interface ProfileSelectionDisplayLogic {
    fun showProfiles(viewModel: ProfileSelectionModels.LoadProfiles.ViewModel)
    fun showAddOrUpdateProfile(viewModel: ProfileSelectionModels.AddOrUpdateProfile.ViewModel)
    fun showDeleteProfile(viewModel: ProfileSelectionModels.DeleteProfile.ViewModel)
    fun showError(viewModel: ProfileSelectionModels.LoadingError.ViewModel)
}
