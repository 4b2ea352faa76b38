/*
 * Sends a password reset request for whatever is typed in the e-mail field and reports the outcome
 * in a toast. The click listener is set in onActivityCreated. ForgottenCall's reply is posted to
 * the main looper before the result is read and the toast is shown.
 */
package br.com.fennobex.looke.specifics.resetPassword

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.R
import com.fennobex.ottvs.call.forgotten.ForgottenCall
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle

class ResetPasswordFragment : Fragment(), ToolbarFragment {
    companion object {
        fun newInstance() = ResetPasswordFragment()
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

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Button>(R.id.resetPasswordBtn).setOnClickListener {
            // The text is sent exactly as typed, with no trimming or format check, so an empty
            // field is sent too.
            ForgottenCall(requireView().findViewById<EditText>(R.id.emailEditText).text.toString())
                .execute { result ->
                    Handler(Looper.getMainLooper()).post {
                        // Success needs a response, a forgottenResult and a result code of exactly
                        // 0. Anything missing counts as failure.
                        val successfulResult = result
                            .response
                            ?.forgottenResult
                            ?.result == 0

                        if (successfulResult) {
                            // A successful reply with a null message shows no toast.
                            val message = result.response!!.forgottenResult!!.message
                            if (message != null) {
                                showMessage(message = message)
                            }
                        } else {
                            // The request error is preferred, then the server's message, then a
                            // fixed fallback text.
                            val message = result.error?.localizedMessage ?: result.response?.forgottenResult?.message ?: "Unknown error"

                            showMessage(message = message)
                        }
                    }
                }
        }
    }

    private fun showMessage(message: String) {
        // Nothing to show once the screen was left
        Toast.makeText(activity ?: return, message, Toast.LENGTH_SHORT).show()
    }
}
