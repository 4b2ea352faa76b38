/*
 * Runs the sign-up with the step adapter, which calls back through SignUpStepDelegate. jumpToStep
 * stores the fields gathered so far and either shows another step or, past the last step, starts
 * register. Registration, sign-in and saving the credentials run in that order, each starting only
 * when the one before succeeds. Their callbacks do UI work through post, on the main looper.
 */
package br.com.fennobex.looke.specifics.signUp

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.registerUser.RegisterUserCall
import com.fennobex.ottvs.models.UserFields
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The sign-up wizard: four steps (e-mail, password and name; CPF and birth date; the terms; the
 * address), one at a time. Past the last step the account is created with the fields gathered, then
 * signed in with its e-mail and password, which are stored as the other sign-ins store them, and the
 * profile selection follows.
 */
class SignUpFragment : Fragment(), ToolbarFragment, SignUpStepDelegate {

    companion object {
        /**
         * Steps are numbered 0 to 3; a jump to 4 or beyond means every step is done.
         */
        const val STEP_COUNT = 4

        fun newInstance() = SignUpFragment()
    }

    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Cadastro", null)
    override var toolbarContainer: ToolbarContainer? = null
    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false

    /**
     * A single object carried through the steps; each jumpToStep replaces it with the one the step
     * passes.
     */
    var fields = UserFields()
    var currentStepIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sign_up, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = SignUpAdapter(this@SignUpFragment)
        }
    }

    override fun jumpToStep(step: Int, fields: UserFields) {
        this.fields = fields
        // Registers instead of moving on, and leaves currentStepIndex on the last step.
        if (step >= STEP_COUNT) return register()
        currentStepIndex = step
        // Rebinds the whole list so the adapter shows the new step.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
    }

    override fun showMessageAndReload(message: String?) {
        // Only shows a short toast; a null message shows an empty toast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun register() {
        val username = fields.username.orEmpty()
        // Read before the birthday is rewritten, so sign-in uses exactly what the user typed.
        val password = fields.password.orEmpty()
        // The birth date step keeps "dd/MM/yyyy"; the server takes the form the registration data sends.
        fields.birthday = fields.birthday?.let {
            // For example "25/12/1990" becomes "1990-12-25T00:00"; a null birthday stays null.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()).format(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(it)!!)
        }
        RegisterUserCall(fields).execute { result ->
            val answer = result.response?.registerUserResult
            // Only a result code of 0 counts as created; any other code, or a missing answer,
            // shows a message instead.
            if (answer?.result == 0) {
                OTTVS.signIn(username, password) { _, _, error ->
                    if (error == null) signedIn(username, password) else post { showMessageAndReload(error.localizedMessage) }
                }
            } else {
                // Falls back from the server's message to the call's error, then to a fixed text.
                post { showMessageAndReload(answer?.message ?: result.error?.localizedMessage ?: "Erro desconhecido") }
            }
        }
    }

    private fun signedIn(username: String, password: String) {
        val crypto = EncriptaCrypto()
        // Stores hex of the encrypted values and removes sourceId, then commits synchronously
        // before navigating.
        activity?.getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)?.edit()
            ?.putString("username", crypto.byteArrayToHex(crypto.encrypt(username)))
            ?.putString("password", crypto.byteArrayToHex(crypto.encrypt(password)))
            ?.remove("sourceId")
            ?.commit()
        // Each cast matches only one activity type, so only the hosting activity's profile
        // selection opens.
        post {
            (activity as? MainActivity)?.showProfileSelection()
            (activity as? LeanbackMainActivity)?.showProfileSelection()
        }
    }

    private fun post(block: () -> Unit) {
        // Puts the block on the main thread, whatever thread the network callbacks run on.
        Handler(Looper.getMainLooper()).post(block)
    }
}
