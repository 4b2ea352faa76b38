/*
 * Asks the server to send a password reset for either a phone number or an e-mail, depending on
 * the CarrierType given to newInstance. The carrier is stored as a Serializable argument and read
 * back in onViewCreated. From there it drives the button colour, the field's input type, hint and
 * mask, and the value sent. A click sends ForgottenCall and posts the reply to the main thread.
 * There, a result code of 0 shows the server's message, and any other outcome shows an error text.
 */
package br.com.fennobex.looke.specifics.resetPassword

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.carrierSignIn.CarrierType
import com.fennobex.misc.MaskEditUtil
import com.fennobex.ottvs.call.forgotten.ForgottenCall
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle

class PhoneResetPasswordFragment : Fragment(), ToolbarFragment {
    companion object {
        private const val OPERATOR_TYPE_KEY = "OPERATOR_TYPE"

        /**
         * Build the fragment only through this method, because onViewCreated casts the argument
         * and throws when it is absent.
         */
        fun newInstance(operatorType: CarrierType) = PhoneResetPasswordFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable(OPERATOR_TYPE_KEY, operatorType)
                }
            }
    }

    /**
     * With no bottom bar and no toolbar buttons, the toolbar shows only the fixed title.
     */
    override var showsBottomBar: Boolean = false
    override var toolbarContainer: ToolbarContainer? = null
    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null
    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Redefinir Senha", null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This throws if arguments are missing or hold something other than a CarrierType.
        val operatorType = arguments?.get(OPERATOR_TYPE_KEY) as CarrierType

        setupUi(operatorType = operatorType)

        setupUsernameEditText(operatorType = operatorType)

        setupListener(operatorType = operatorType)
    }

    private fun setupUi(operatorType: CarrierType) {
        // The button is coloured only while a context is available.
        context?.resources?.let {
            requireView().findViewById<Button>(R.id.resetPasswordBtn).setBackgroundColor(it.getColor(operatorType.colorId))
        }
    }

    private fun setupListener(operatorType: CarrierType) {
        requireView().findViewById<Button>(R.id.resetPasswordBtn).setOnClickListener {
            val login = requireView().findViewById<EditText>(R.id.emailEditText).text.toString()
            // Prefix the number with the Brazilian country code; an e-mail goes as typed
            ForgottenCall(if (operatorType.isPhoneNumber) "55" + MaskEditUtil.unmask(login) else login).execute { result ->
                Handler(Looper.getMainLooper()).post {
                    // Success needs a response, a forgottenResult and a result code of exactly 0.
                    // A missing response or forgottenResult counts as failure.
                    val successfulResult = result
                        .response
                        ?.forgottenResult
                        ?.result == 0

                    if (successfulResult) {
                        // Both values exist here because the comparison above only holds when they
                        // are present. A null message on success shows nothing.
                        val message = result.response!!.forgottenResult!!.message
                        if (message != null) {
                            showMessage(message = message)
                        }
                    } else {
                        // The request error is preferred, then the server's own message, then a
                        // fixed fallback text.
                        val message = result.error?.localizedMessage ?: result.response?.forgottenResult?.message ?: "Unknown error"

                        showMessage(message = message)
                    }
                }
            }
        }
    }

    private fun setupUsernameEditText(operatorType: CarrierType) {
        requireView().findViewById<EditText>(R.id.emailEditText).apply {
            if (operatorType.isPhoneNumber) {
                inputType = InputType.TYPE_CLASS_PHONE
                hint = "Telefone"
                // The phone mask formats eleven digits as (11) 91234-5678.
                addTextChangedListener(MaskEditUtil.mask(this, "(##) #####-####"))
            } else {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                hint = "E-mail"
            }
        }
    }

    private fun showMessage(message: String) {
        // Nothing to show once the screen was left
        Toast.makeText(activity ?: return, message, Toast.LENGTH_SHORT).show()
    }
}
