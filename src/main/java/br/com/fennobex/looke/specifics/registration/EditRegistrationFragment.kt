/*
 * Shows the registration data in tabs driven by two inputs: tab selection and the view model's
 * state. Selecting a tab replaces the child fragment in tabContainer, unless a birth date error
 * keeps the user on the first tab. A child tab saves through save, which reads the stored
 * credentials and starts the view model's update. Every state that is no longer loading either
 * shows the error or rebuilds the selected tab. The saving flag separates the end of a save, which
 * gets a confirmation toast, from the first load.
 */
package br.com.fennobex.looke.specifics.registration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import br.com.fennobex.looke.R
import br.com.fennobex.looke.databinding.FragmentEditRegistrationBinding
import br.com.fennobex.looke.specifics.registration.addressInformation.AddressInformationFragment
import br.com.fennobex.looke.specifics.registration.personalData.PersonalDataFragment
import br.com.fennobex.looke.specifics.registration.securitySettings.SecuritySettingsFragment
import br.com.fennobex.looke.specifics.registrationData.state.RegistrationDataState
import br.com.fennobex.looke.specifics.registrationData.viewmodel.RegistrationDataViewModel
import br.com.fennobex.looke.specifics.signUp.SignUpState
import com.fennobex.baseviewmodel.extension.onStateChange
import com.fennobex.ottvs.models.UserFields
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import com.google.android.material.tabs.TabLayout

/**
 * "Dados de cadastro": the registration data in three tabs (personal data, address, security). Each
 * tab saves its own fields through [save]; once the data is loaded or saved, the tab shown is built
 * again from the server's answer.
 */
class EditRegistrationFragment : Fragment(), ToolbarFragment, EditRegistrationSaveHandler {

    companion object {
        /** Set by the personal data tab while its birth date is wrong: the other tabs stay closed meanwhile. */
        var hasBirthDateError = false

        fun newInstance() = EditRegistrationFragment()
    }

    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Dados de cadastro", null)
    override var toolbarContainer: ToolbarContainer? = null
    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false

    private var binding: FragmentEditRegistrationBinding? = null
    /**
     * Scoped to this fragment; it starts loading in its init, so the first state seen is loading.
     */
    private val viewModel: RegistrationDataViewModel by viewModels()
    /**
     * True from save until the next non-loading state, so "Dados atualizados" appears only after a
     * save and not after the first load.
     */
    private var saving = false
    /**
     * -1 means no tab shown yet, so any first position counts as different.
     */
    private var shownTab = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEditRegistrationBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = binding?.registrationTabLayout ?: return
        listOf("Dados pessoais", "Endereço", "Segurança").forEach { tabs.addTab(tabs.newTab().setText(it)) }
        // Added after the tabs, so the automatic selection of the first tab fires no callback; the
        // first content comes from render once loading ends.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (hasBirthDateError && tab.position != 0) {
                    Toast.makeText(context, SignUpState.SignUpError.INVALID_BIRTHDATE.message, Toast.LENGTH_SHORT).show()
                    // Selecting tab 0 calls onTabSelected again with position 0, which shows the
                    // personal data tab if it is not already shown.
                    tabs.getTabAt(0)?.select()
                } else if (tab.position != shownTab) {
                    showTab(tab.position)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        viewLifecycleOwner.onStateChange(viewModel, ::render)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Uses the same "credentials.storage" values the sign-ins write. A missing username or
     * password becomes an empty string, and a missing or non-numeric sourceId becomes null.
     */
    override fun save(userFields: UserFields) {
        saving = true
        val storage = requireContext().getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)
        viewModel.save(userFields, storage.getString("username", null).orEmpty(), storage.getString("password", null).orEmpty(),
            storage.getString("sourceId", null)?.toIntOrNull())
    }

    private fun render(state: RegistrationDataState) {
        // Only a finished request acts; loading states leave the screen as it is.
        if (state.isLoading) return
        val error = state.error
        if (error != null) {
            Toast.makeText(context, error.message ?: "Erro desconhecido", Toast.LENGTH_SHORT).show()
        } else {
            if (saving) Toast.makeText(context, "Dados atualizados", Toast.LENGTH_SHORT).show()
            // Rebuilds the selected tab so its fields come from the refreshed data: a save on
            // "Endereço" (position 1) shows a new AddressInformationFragment.
            showTab(binding?.registrationTabLayout?.selectedTabPosition ?: 0)
        }
        // Cleared after an error too, so a later reload does not show the success toast.
        saving = false
    }

    private fun showTab(position: Int) {
        shownTab = position
        // Any position other than 1 or 2, including the -1 fallback, shows personal data.
        val tab = when (position) {
            1 -> AddressInformationFragment.newInstance()
            2 -> SecuritySettingsFragment.newInstance()
            else -> PersonalDataFragment.newInstance()
        }
        // replace discards the previous tab's fragment and any unsaved input in it.
        childFragmentManager.beginTransaction().replace(R.id.tabContainer, tab).commit()
    }
}
