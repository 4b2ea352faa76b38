/*
 * Builds an adapter delegate that draws the user-profile entries of a mixed profile list as a
 * picture and a name, and passes taps and long presses on the picture container to callbacks the
 * caller supplies. Only UserProfileItem entries are handled here; other UserProfileDataUi kinds
 * are left to other delegates.
 */
package br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television.adapter.delegates

import br.com.fennobex.looke.R
import br.com.fennobex.looke.databinding.ProfileSelectionRecyclerViewItemBinding
import br.com.fennobex.looke.specifics.profileSelection.presentation.model.UserProfileDataUi
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

object UserProfileItemDelegate {

    /**
     * Calling the object like a function returns a new delegate tied to the two callbacks.
     */
    operator fun invoke(
        profileItemClick: (UserProfileDataUi.UserProfileItem) -> Unit,
        profileItemLongClick: (UserProfileDataUi.UserProfileItem) -> Unit,
    ): AdapterDelegate<List<UserProfileDataUi>> {
        return adapterDelegateViewBinding<UserProfileDataUi.UserProfileItem, UserProfileDataUi, ProfileSelectionRecyclerViewItemBinding>(
            viewBinding = { layoutInflater, root ->
                ProfileSelectionRecyclerViewItemBinding.inflate(layoutInflater, root, false)
            }
        ) {
            bind {

                binding.run {
                    // With no avatar the layout's generic picture is shown, so a recycled view does
                    // not keep the previous row's picture.
                    profileImageView.setImageResource(item.profileAvatar ?: R.drawable.avatar_looke)
                    profileNameTextView.text = item.profileName
                    // The container can be null in the binding, so on a layout without it neither
                    // listener is set. Both listeners are set again on every bind, so they point
                    // at the current item and not at one from before the view was recycled.
                    profileImageContainer?.setOnClickListener {
                        profileItemClick.invoke(item)
                    }

                    profileImageContainer?.setOnLongClickListener {
                        profileItemLongClick.invoke(item)
                        // Returning true marks the long press as consumed, so no ordinary click
                        // follows it.
                        true
                    }
                }


            }
        }
    }
}
