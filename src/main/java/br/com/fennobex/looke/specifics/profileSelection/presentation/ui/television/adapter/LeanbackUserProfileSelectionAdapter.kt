/*
 * Shows a list of user profiles plus an entry for adding a new one, on the television screens.
 * Each list element is handed to one of two delegates, one for profile items and one for the
 * add-new item. The click and long-click callbacks passed in here are wired to those delegates.
 * Lists are compared off the main thread by the asynchronous differ, using the diff callback
 * below.
 */
package br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television.adapter

import androidx.recyclerview.widget.DiffUtil
import br.com.fennobex.looke.specifics.profileSelection.presentation.model.UserProfileDataUi
import br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television.adapter.delegates.AddNewUserProfileItemDelegate
import br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television.adapter.delegates.UserProfileItemDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class LeanbackUserProfileSelectionAdapter(
    private val onClickUserProfile: (UserProfileDataUi.UserProfileItem) -> Unit,
    private val onClickAddNewProfile: () -> Unit,
    private val onLongClickUserProfile: (UserProfileDataUi.UserProfileItem) -> Unit
) : AsyncListDifferDelegationAdapter<UserProfileDataUi>(UserProfileDiffUtil()) {

    init {
        // Delegates are registered once, at construction, so every list submitted later is
        // rendered with these two delegates and callbacks.
        delegatesManager.addDelegate(
            UserProfileItemDelegate.invoke(
                onClickUserProfile,
                onLongClickUserProfile
            )
        )
        delegatesManager.addDelegate(AddNewUserProfileItemDelegate.invoke(onClickAddNewProfile))
    }

    /**
     * The same full equality is used for both identity and contents. So any changed field makes
     * the profile count as a different item, and the differ removes and reinserts it instead of
     * updating it in place.
     */
    class UserProfileDiffUtil : DiffUtil.ItemCallback<UserProfileDataUi>() {
        override fun areItemsTheSame(
            oldItem: UserProfileDataUi,
            newItem: UserProfileDataUi
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: UserProfileDataUi,
            newItem: UserProfileDataUi
        ): Boolean {
            return oldItem == newItem
        }
    }
}
