/*
 * Callback a ProfileSelectionViewHolder cell uses to report the selected profile's id.
 */
package br.com.fennobex.looke.specifics.profileSelection

interface ProfileSelectionViewHolderDelegate {

    fun cellDidSelectProfileWithId(cell: ProfileSelectionViewHolder, profileId: String)
}
