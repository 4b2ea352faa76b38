/*
 * Shows the account's profiles as a horizontal, centred carousel and handles choosing, adding,
 * renaming and deleting them. On creation it wires an activity → interactor → presenter → activity
 * cycle, then loads profiles using credentials decrypted from shared preferences. The presenter
 * calls back through the display-logic methods: a loaded list replaces profileViewModels and
 * redraws the adapter, while a finished add, update or delete triggers a remote reload. Cells
 * reach the activity through the delegate methods and read the shared isEditing flag. onDestroy
 * breaks the wiring cycle again.
 */
package br.com.fennobex.looke.specifics.profileSelection

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionModels.AddOrUpdateProfile
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionModels.DeleteProfile
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionModels.LoadProfiles
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionModels.LoadingError
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionModels.ProfileViewModel
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.ottvs.OTTVS
import java.util.Locale
import kotlinx.serialization.internal.HexConverter

class ProfileSelectionActivity : AppCompatActivity(), ProfileSelectionDisplayLogic, ProfileItemDelegate {

    /**
     * Nullable because tearDown clears it; every later call goes through ?. and does nothing once
     * the screen is destroyed.
     */
    var interactor: ProfileSelectionBusinessLogic? = null
    private var profileSelectionAdapter: ProfileSelectionAdapter? = null
    /**
     * Stays null until the first showProfiles, so the adapter reports zero items before then.
     */
    var profileViewModels: List<ProfileViewModel>? = null
    /**
     * Read by the cells through profileSelectionIsEditing, and reset to false after each saved
     * dialog.
     */
    var isEditing: Boolean = false

    /**
     * The presenter keeps a reference back to the activity, so the three objects form a cycle that
     * tearDown has to undo.
     */
    private fun setup() {
        val activity = this
        val interactor = ProfileSelectionInteractor()
        val presenter = ProfileSelectionPresenter()
        activity.interactor = interactor
        interactor.presenter = presenter
        presenter.fragment = activity
    }

    /**
     * Clears the presenter's back-reference first, then the interactor's presenter, then this
     * field. Results that arrive afterwards reach no activity.
     */
    private fun tearDown() {
        interactor?.let { interactor ->
            (interactor as? ProfileSelectionInteractor)?.let { interactor ->
                (interactor.presenter as? ProfileSelectionPresenter)?.let {
                    it.fragment = null
                }
                interactor.presenter = null
            }
            this.interactor = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_selection)

        // Lets the layout draw behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }

        // The order matters: fetchProfiles needs the interactor from setup, and the adapter from
        // setupViews must exist before results come back.
        setup()
        setupViews()
        fetchProfiles()
    }

    override fun onDestroy() {
        super.onDestroy()
        tearDown()
    }

    private fun setupViews() {
        profileSelectionAdapter = ProfileSelectionAdapter(this)

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ProfileSelectionActivity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Pads items so that the first and last items can scroll to the centre. With a
                    // density of 2, px is 256; with a 1080 px wide list, the first item gets a
                    // left offset of 540 - 128 = 412, and every other item gets 540 - 256 = 284.
                    val position = parent.getChildAdapterPosition(view)
                    val dpValue = 128
                    val density = Resources.getSystem().displayMetrics.density
                    val px = (dpValue * density).toInt()
                    if (position == 0) {
                        outRect.left = parent.layoutManager!!.width / 2 - px  / 2
                    } else {
                        outRect.left = parent.layoutManager!!.width / 2 - px
                    }
                    // The index equal to the list size is the extra "new profile" cell, which gets
                    // the same right inset as the first cell's left inset.
                    if (position == profileViewModels?.size) {
                        outRect.right = parent.layoutManager!!.width / 2 - px  / 2
                    }
                }
            })
            adapter = profileSelectionAdapter
        }
    }

    /**
     * fromRemote is false only on the first load. Results of an edit reload with true.
     */
    private fun fetchProfiles(fromRemote: Boolean = false) {
        val sharedPreferences = getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)

        // Both credentials must be stored as hex strings; a missing one fails at the !! below.
        val encodedUsername = sharedPreferences.getString("username", null)
        val encodedPassword = sharedPreferences.getString("password", null)
        val sourceId = sharedPreferences.getString("sourceId", null)

        // The values are decrypted with a key tied to the current user id, so the user who stored
        // them must be the current one.
        val crypto = EncriptaCrypto(userId = OTTVS.currentUserId)
        val username = crypto.decrypt(HexConverter.parseHexBinary(encodedUsername!!))
        val password = crypto.decrypt(HexConverter.parseHexBinary(encodedPassword!!))

        val request = LoadProfiles.Request(username!!, password!!, fromRemote, sourceId)
        interactor?.fetchProfiles(request)
    }

    override fun showProfiles(viewModel: LoadProfiles.ViewModel) {
        // The whole list is replaced and redrawn, not merged.
        profileViewModels = viewModel.profileViewModels
        profileSelectionAdapter?.notifyDataSetChanged()
    }

    override fun showAddOrUpdateProfile(viewModel: AddOrUpdateProfile.ViewModel) {
        // After a successful add or update, the list is loaded again rather than patched locally.
        fetchProfiles(true)
    }

    override fun showDeleteProfile(viewModel: DeleteProfile.ViewModel) {
        fetchProfiles(true)
    }

    override fun showError(viewModel: LoadingError.ViewModel) {
        Toast.makeText(this, viewModel.errorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * If no loaded profile has this id, currentProfile becomes null, the avatar assignment is
     * skipped, and the screen still closes.
     */
    override fun cellDidTouchOnProfileWithId(profileId: String, profileAvatar: Int?) {
        OTTVS.currentProfile = OTTVS.loginResult?.profiles?.firstOrNull { it.id == profileId }
        OTTVS.currentProfile?.profileAvatar = profileAvatar
        finish()
    }

    override fun cellDidAddProfile() {
        // Add and edit share this dialog layout.
        val view = layoutInflater.inflate(R.layout.alertdialog_profile, null)

        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.add_profile_title)
            .setMessage(R.string.add_profile_message)
            .setView(view)
            .setNegativeButton(R.string.textCancel, null)
            .setPositiveButton(R.string.confirm, null)
            .create()

        // The positive button gets its handler only after the dialog is shown. This replaces the
        // default handler, which would dismiss the dialog, so a duplicate name keeps it open with
        // an error.
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                val profileName = view.findViewById<AppCompatEditText>(R.id.editTextName)
                val isKids = view.findViewById<AppCompatCheckBox>(R.id.checkboxKids)

                // Names are compared, trimmed as they are saved, case-insensitively against every loaded profile.
                if (checkProfileExist(profileName.text.toString().trim())) {
                    profileName.error = "Já existe um perfil com esse nome"
                } else {
                    // This requires a logged-in user; a null login result or user id throws here.
                    val userId = OTTVS.loginResult?.user?.id!!
                    val name = profileName.text.toString().trim()
                    val kids = isKids.isChecked

                    val request = AddOrUpdateProfile.Request(
                        userId = userId,
                        profileName = name,
                        isKids = kids
                    )

                    // Saving also leaves edit mode and redraws the cells straight away. The list
                    // itself changes only when the reload in showAddOrUpdateProfile finishes.
                    interactor?.addOrUpdateProfile(request)
                    isEditing = false
                    profileSelectionAdapter?.notifyDataSetChanged()
                    dialog.dismiss()
                }
            }
        }

        dialog.show()
    }

    /**
     * True if any profile other than [exceptId] has the same name in lowercase under the default
     * locale; null names match only each other.
     */
    private fun checkProfileExist(profileName: String?, exceptId: String? = null): Boolean {
        var isNameExists = false

        OTTVS.loginResult?.profiles?.forEach { profile ->
            if (profile.id != exceptId && profile.profileName?.lowercase(Locale.getDefault()) == profileName?.lowercase(Locale.getDefault())) {
                isNameExists = true
            }
        }

        return isNameExists
    }

    override fun cellDidUpdateProfileWithId(profileName: String?, profileId: String) {
        // The dialog opens with empty fields; the name check and the request below use only what
        // the user types.
        val view = layoutInflater.inflate(R.layout.alertdialog_profile, null)

        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.edit_profile_title)
            .setMessage(R.string.edit_profile_message)
            .setView(view)
            .setNegativeButton(R.string.textCancel, null)
            .setPositiveButton(R.string.confirm, null)
            .create()

        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                val profileName = view.findViewById<AppCompatEditText>(R.id.editTextName)
                val isKids = view.findViewById<AppCompatCheckBox>(R.id.checkboxKids)

                // Editing checks the name against the other profiles' names, so this one may keep its own.
                if (checkProfileExist(profileName.text.toString().trim(), profileId)) {
                    profileName.error = "Já existe um perfil com esse nome"
                } else {
                    val userId = OTTVS.loginResult?.user?.id!!
                    val name = profileName.text.toString().trim()
                    val kids = isKids.isChecked

                    // The same call as adding, but with profileId set.
                    val request = AddOrUpdateProfile.Request(
                        userId = userId,
                        profileName = name,
                        profileId = profileId,
                        isKids = kids
                    )

                    interactor?.addOrUpdateProfile(request)
                    isEditing = false
                    profileSelectionAdapter?.notifyDataSetChanged()
                    dialog.dismiss()
                }
            }
        }

        dialog.show()
    }

    override fun cellDidDeleteProfileWithId(profileId: String) {
        // No dialog asks first; a successful delete reloads the list through showDeleteProfile.
        val request = DeleteProfile.Request(profileId = profileId)
        interactor?.deleteProfile(request)
    }

    override fun cellDidShowOrHideButtons(isEditing: Boolean) {
        // Every cell is redrawn so that all of them show or hide their buttons together.
        this.isEditing = isEditing
        profileSelectionAdapter?.notifyDataSetChanged()
    }

    override fun profileSelectionIsEditing(): Boolean {
        // The query also sets the hint text to match the current mode, so each cell that asks
        // refreshes the message.
        if (isEditing) {
            findViewById<TextView>(R.id.messageEditProfileTxt)
                .setText("Para sair da edição de perfis, \nclique em qualquer um deles")
        } else {
            findViewById<TextView>(R.id.messageEditProfileTxt)
                .setText("Para editar seus perfis, pressione e segure \nem qualquer um deles.")
        }

        return isEditing
    }

    companion object {
        const val PROFILE_SELECTION_REQUEST_CODE = 1541
    }
}
