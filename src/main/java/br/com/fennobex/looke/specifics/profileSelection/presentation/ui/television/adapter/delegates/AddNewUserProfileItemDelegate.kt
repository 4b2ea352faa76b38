/*
 * Builds the adapter delegate for the list's add-new-profile entry. The delegate inflates its own
 * view binding and claims only elements of that subtype. When an element is bound, the image view
 * gets a click handler that runs the callback supplied by the caller.
 */
package br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television.adapter.delegates

import android.view.LayoutInflater
import br.com.fennobex.looke.databinding.ItemNewProfileRecyclerViewBinding
import br.com.fennobex.looke.specifics.profileSelection.presentation.model.UserProfileDataUi
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

object AddNewUserProfileItemDelegate {

    /**
     * The three lambdas inflate the binding without attaching it to the parent, accept only
     * add-new elements, and take the layout inflater from the parent's context.
     */
    fun invoke(
        newUserProfileItemClick: () -> Unit
    ): AdapterDelegate<List<UserProfileDataUi>> =
        adapterDelegateViewBinding<UserProfileDataUi.AddNewUserProfileItem,
                UserProfileDataUi, ItemNewProfileRecyclerViewBinding>(
            { layoutInflater, root ->
                ItemNewProfileRecyclerViewBinding.inflate(layoutInflater, root, false)
            },
            { item, _, _ ->
                item is UserProfileDataUi.AddNewUserProfileItem
            },
            { parent ->
                LayoutInflater.from(parent.context)
            }
        ) {
            bind {
                // The label is fixed text and does not come from the element's data.
                binding.profileNameTxt.text = "Novo Perfil"

                // Only the image view takes the click, not the whole item view.
                binding.newProfileImg.setOnClickListener {
                    newUserProfileItemClick()
                }
            }
        }
}
