/*
 * Lets the signed-in user edit their CPF document and ask for a password reset e-mail. Once the
 * activity exists, the document field gets its mask and reload wires both buttons and fills the
 * field from OTTVS.getUserResult. Saving checks the unmasked CPF, strips the dots and dash into a
 * UserFields and passes it to the parent fragment, which must implement
 * EditRegistrationSaveHandler. The reset request sends ForgottenCall with the current user's
 * e-mail and shows a toast on the main thread.
 */
package br.com.fennobex.looke.specifics.registration.securitySettings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.registration.EditRegistrationSaveHandler
import br.com.fennobex.looke.specifics.signUp.SignUpState
import com.fennobex.misc.CPFValidator
import com.fennobex.misc.MaskEditUtil
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.forgotten.ForgottenCall
import com.fennobex.ottvs.models.UserFields
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class SecuritySettingsFragment : Fragment() {

    companion object {
        fun newInstance() = SecuritySettingsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_security_settings, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The mask formats eleven digits as 123.456.789-01 while the user types.
        requireView().findViewById<TextInputEditText>(R.id.documentEdt).addTextChangedListener(
            MaskEditUtil.mask(
                requireView().findViewById(R.id.documentEdt),
                "###.###.###-##"
            )
        )

        this.reload()
    }

    fun getSaveHandler(): EditRegistrationSaveHandler {
        // The cast throws when there is no parent fragment or the parent does not implement
        // EditRegistrationSaveHandler.
        return this.parentFragment as EditRegistrationSaveHandler
    }

    /**
     * Both listeners are set before the early return, so the buttons work even when no user is
     * loaded.
     */
    private fun reload() {
        requireView().findViewById<Button>(R.id.resetPasswordBtn).setOnClickListener {
            this.resetPassword()
        }
        requireView().findViewById<Button>(R.id.saveBtn).setOnClickListener {
            // The CPF is validated without its mask; an invalid value shows the error on the
            // layout and nothing is saved.
            if (CPFValidator.isValid(MaskEditUtil.unmask(requireView().findViewById<TextInputEditText>(R.id.documentEdt).text.toString()))) {
                this.save()
            } else {
                requireView().findViewById<TextInputLayout>(R.id.documentTil).error = SignUpState.SignUpError.INVALID_CPF.message
            }
        }

        // With no loaded user, the field keeps whatever it holds.
        val currentUser = OTTVS.getUserResult?.user ?: return

        // A null or empty document leaves the field unchanged.
        if ((currentUser.document?.length ?: 0) > 0) {
            requireView().findViewById<TextInputEditText>(R.id.documentEdt).setText(currentUser.document)
        }
    }

    private fun save() {
        val userFields = UserFields()

        // For example, 123.456.789-01 becomes 12345678901 before it is handed to the save handler.
        userFields.document = requireView().findViewById<TextInputEditText>(R.id.documentEdt).text.toString()
            .replace(".", "")
            .replace("-", "")

        this.getSaveHandler().save(userFields)
    }

    private fun resetPassword() {
        val currentUser = OTTVS.getUserResult?.user ?: return
        // A user with no e-mail sends no request and sees no toast.
        val email = currentUser.email ?: return

        ForgottenCall(email).execute { result ->
            Handler(Looper.getMainLooper()).post {
                // The screen was left before the reply
                if (!isAdded) return@post
                // The result is not inspected, so this toast appears whatever the server replies.
                Toast.makeText(this.requireContext(), "Verifique seu e-mail", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
