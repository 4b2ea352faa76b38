/*
 * Callbacks that profile cells use to report taps, add, edit and delete actions, and to query the
 * shared editing state.
 */
package br.com.fennobex.looke.specifics.profileSelection

interface ProfileItemDelegate {

    fun cellDidTouchOnProfileWithId(profileId: String, profileAvatar: Int?)

    fun cellDidAddProfile()

    fun cellDidUpdateProfileWithId(profileName: String?, profileId: String)

    fun cellDidDeleteProfileWithId(profileId: String)
    fun cellDidShowOrHideButtons(isEditing: Boolean)
    fun profileSelectionIsEditing(): Boolean
}
