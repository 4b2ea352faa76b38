/*
 * Shows the user's profiles as a horizontal list on a television screen and hands every click to
 * the view model. The activity observes two streams from the view model: state changes redraw the
 * list and the loading spinner, and one-off actions open the profile dialog, show a toast or
 * switch to the main screen. The dialog builds a profile item from its fields and returns it to
 * the view model. onCreate sets the content view before the list and observers use the binding.
 */
package br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.fennobex.looke.R
import br.com.fennobex.looke.databinding.ActivityLeanbackProfileSelectionBinding
import br.com.fennobex.looke.databinding.AlertdialogProfileBinding
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.profileSelection.presentation.action.ProfileSelectionAction
import br.com.fennobex.looke.specifics.profileSelection.presentation.model.UserProfileDataUi
import br.com.fennobex.looke.specifics.profileSelection.presentation.state.ProfileSelectionViewState
import br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television.adapter.LeanbackUserProfileSelectionAdapter
import br.com.fennobex.looke.specifics.profileSelection.presentation.viewmodel.ProfileSelectionViewModel
import com.fennobex.baseviewmodel.extension.onAction
import com.fennobex.baseviewmodel.extension.onStateChange
import org.koin.androidx.viewmodel.ext.android.viewModel

class LeanbackProfileSelectionActivity : AppCompatActivity() {

	// View bindings
	private val binding by lazy { ActivityLeanbackProfileSelectionBinding.inflate(layoutInflater) }

	// ViewModel, adapters and others
	private val viewModel by viewModel<ProfileSelectionViewModel>()
	/**
	 * Method references route the adapter's click, add and long-click callbacks through this
	 * activity's handlers to the view model.
	 */
	private var profileSelectionAdapter = LeanbackUserProfileSelectionAdapter(
		onClickUserProfile = ::onClickUserProfile,
		onClickAddNewProfile = ::onClickAddNewProfile,
		onLongClickUserProfile = ::onLongClickUserProfile
	)

	companion object {
		const val PROFILE_SELECTION_REQUEST_CODE = 1541
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)

		setTranslucentStatus()

		setupRecyclerview()
		onStateChanged()
		onActionObserve()
	}

	private fun setTranslucentStatus() {
		this.window.setFlags(
			WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
			WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
		)
	}

	private fun onActionObserve() {
		onAction(viewModel) { action ->
			when (action) {
				is ProfileSelectionAction.EditProfile -> {
					showAddAndEditUserProfileDialog(action.profile)
				}

				is ProfileSelectionAction.NavigateToHome -> {
					// finish() runs before the main screen starts, so this screen is taken off the
					// back stack.
					Intent(this, LeanbackMainActivity::class.java).also { intent ->
						finish()
						startActivity(intent)
					}
				}

				is ProfileSelectionAction.ShowToastMessage -> {
					Toast.makeText(this, action.message, Toast.LENGTH_SHORT).show()
				}

				// The add action reuses the edit dialog with null, which opens it with default
				// fields and no delete button.
				ProfileSelectionAction.AddProfile -> {
					showAddAndEditUserProfileDialog(null)
				}
			}
		}
	}

	fun onClickAddNewProfile() {
		viewModel.onAddUserProfileClick()
	}

	fun onClickUserProfile(userProfile: UserProfileDataUi.UserProfileItem) {
		viewModel.onUserProfileClick(userProfile)
	}

	fun onLongClickUserProfile(userProfile: UserProfileDataUi.UserProfileItem) {
		viewModel.onUserProfileLongClick(userProfile)
	}

	private fun onStateChanged() {
		onStateChange(viewModel) { state ->
			updateContent(state)
		}
	}

	private fun setupRecyclerview() {
		binding.recyclerView.apply {
			adapter = profileSelectionAdapter
			layoutManager = LinearLayoutManager(
				this@LeanbackProfileSelectionActivity,
				LinearLayoutManager.HORIZONTAL,
				false
			)
		}
	}

	/**
	 * Runs on every state emission. It shows or hides the list and spinner from the state flags
	 * and gives the adapter the full profile list each time.
	 */
	private fun updateContent(state: ProfileSelectionViewState) {
		binding.recyclerView.isVisible = state.isContentVisible
		binding.loadingPb.isVisible = state.isLoading
		profileSelectionAdapter.setItems(state.profileList)
	}

	private fun showAddAndEditUserProfileDialog(userProfile: UserProfileDataUi.UserProfileItem?) {
		// The root is passed only for layout parameters. The view is not attached to it because
		// the dialog hosts it.
		val dialogBinding = AlertdialogProfileBinding.inflate(
			LayoutInflater.from(this),
			binding.root,
			false
		)

		val dialog: AlertDialog = AlertDialog.Builder(this).apply {
			setTitle(R.string.edit_profile_title)
			setMessage(R.string.edit_profile_message)
			setView(dialogBinding.root)

			setNegativeButton(R.string.textCancel) { dialog, _ ->
				dialog.dismiss()
			}
			// The item is built from the field values at click time. It keeps the edited profile's
			// id, or a null id for a new profile. For example, editing id 7 and checking the kids
			// box sends id 7 with isKids true.
			setPositiveButton(R.string.confirm) { dialog, _ ->
				viewModel.onConfirmDialogClick(
					UserProfileDataUi.UserProfileItem(
						id = userProfile?.id,
						profileName = dialogBinding.editTextName.text.toString(),
						isKids = dialogBinding.checkboxKids.isChecked,
					)
				)
				dialog.dismiss()
			}

			// The delete button appears only when an existing profile is being edited.
			if (userProfile != null) {
				setNeutralButton("Excluir Perfil") { _, _ ->
					viewModel.onExcludeDialogClick(userProfile)
				}
			}
		}.create()

		dialog.show()

		// The fields are filled after show(), only when editing. A new profile keeps the layout's
		// defaults.
		if (userProfile != null) {
			dialogBinding.editTextName.setText(userProfile.profileName)
			dialogBinding.checkboxKids.isChecked = userProfile.isKids
		}
	}

}
