/*
 * Shows a carrier-specific login form and signs the user in through OTTVS. The CarrierType given
 * to newInstance sets the input type, logo, button color, activation hint and the sourceId that is
 * forwarded to signIn. Pressing the sign-in button strips the mask from the typed identifier and
 * calls signIn. On success, signIn's callback stores the encrypted credentials in shared
 * preferences, joins a domain through the Application, and then asks the hosting MainActivity or
 * LeanbackMainActivity to show profile selection. Any failure along the way is shown as a toast
 * posted to the main thread.
 */
package br.com.fennobex.looke.specifics.carrierSignIn

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import br.com.fennobex.looke.Application
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.claroActivation.ClaroActivationFragment
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.resetPassword.PhoneResetPasswordFragment
import br.com.fennobex.looke.specifics.timActivation.TimActivationFragment
import br.com.fennobex.looke.specifics.vivoSubscription.subscribeRegistration.VivoSubscriberRegistrationFragment

import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.misc.MaskEditUtil
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlyticsCustomKeys
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle

import kotlinx.android.synthetic.main.fragment_sign_in_operator.view.*

class SignInCarrierFragment : Fragment(), ToolbarFragment {

    override var toolbarTitle: ToolbarTitle? = null
    override var showsBottomBar = false
    // The back button labelled "Entrar" pops this fragment through goBack.
    override var leftButton: ToolbarButton? = ToolbarButton("Entrar", R.drawable.ic_back, ::goBack)
    override var rightButton: ToolbarButton? = null
    override var toolbarContainer: ToolbarContainer? = null

    companion object {
        /**
         * Bundle key under which newInstance stores the carrier, which works because enum
         * constants are Serializable.
         */
        const val OPERATOR_TYPE_KEY = "OPERATOR_TYPE"
        fun newInstance(operatorType: CarrierType) = SignInCarrierFragment().apply {
            arguments = Bundle().apply {
                putSerializable(OPERATOR_TYPE_KEY, operatorType)
            }
        }
    }
    //region lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_sign_in_operator, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast is non-null, so a fragment created without the OPERATOR_TYPE argument throws
        // here. Build it only through newInstance.
        val operatorType = arguments?.get(OPERATOR_TYPE_KEY) as CarrierType

        // Each listed branch below assigns the matching constant's own sourceId, so this ends up
        // equal to operatorType.sourceId. OTHERS reaches the empty else branch and stays null.
        var sourceId: Int? = null

        if (operatorType.isPhoneNumber) {
            requireView().phoneNumberTil.inputType = InputType.TYPE_CLASS_PHONE
            requireView().phoneNumberTil.hint = "Telefone"

            // The mask only affects how the number is displayed. The sign-in click handler removes
            // these characters again before sending.
            requireView().phoneNumberTil.addTextChangedListener(MaskEditUtil.mask(requireView().phoneNumberTil, "(##) #####-####"))
        } else {
            // E-mail carriers get no mask, so hyphens typed in an address are kept.
            requireView().phoneNumberTil.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            requireView().phoneNumberTil.hint = "E-mail"
        }

        requireView().operatorLogoImg.setImageResource(operatorType.drawableId)

        // Only PLAYHUB gets black button text. Every other carrier keeps the layout's text color.
        if(CarrierType.PLAYHUB == operatorType){
            requireView().signinBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }

        // If the context is null, the button keeps its layout background.
        context?.resources?.getColor(operatorType.colorId)?.let {
            requireView().signinBtn.setBackgroundColor(it)
        }

        // This text is hidden for every carrier, and no branch below shows it again.
        requireView().vivoSubscriberRegistrationTxt.visibility = View.GONE

        when (operatorType) {
            CarrierType.NETCLARO -> {
                setupActivationHintClaro()
                sourceId = CarrierType.NETCLARO.sourceId
            }
            CarrierType.PLAYHUB -> {
                setupActivationHintPlayhub()
                sourceId = CarrierType.PLAYHUB.sourceId
            }
            CarrierType.VIVO -> {
                setupActivationHintVivo()
                sourceId = CarrierType.VIVO.sourceId
            }

            // CLARO and NETCLARO share the same activation hint, which opens
            // ClaroActivationFragment.
            CarrierType.CLARO -> {
                setupActivationHintClaro()
                sourceId = CarrierType.CLARO.sourceId
            }

            CarrierType.TIM -> {
                setupActivationHintTim()
                sourceId = CarrierType.TIM.sourceId

            }

            // NEXTEL has no activation hint; its setup hides the hint entirely.
            CarrierType.NEXTEL -> {
                setupActivationHintNextel()
                sourceId = CarrierType.NEXTEL.sourceId

            }

            CarrierType.TIM_LIVE -> {
                setupActivationHintTimLive()
                sourceId = CarrierType.TIM_LIVE.sourceId

            }

            else -> {
            }
        }

        // The reset screen gets the same carrier. If the activity is not a CoreCoordinator, the
        // click does nothing.
        requireView().passwordResetTxt.setOnClickListener {
            val phoneResetFragment = PhoneResetPasswordFragment.newInstance(operatorType = operatorType)
            (activity as? CoreCoordinator)?.showFragment(phoneResetFragment)
        }

        // Parentheses and spaces are removed for both input kinds. For example, "(11) 98765-4321"
        // becomes "11987654321".
        requireView().signinBtn.setOnClickListener {

            // Removes the mask characters so a phone number is sent as digits only; an e-mail keeps its hyphens.
            val phoneNumber = requireView().phoneNumberTil.text.toString()
                    .replace(")", "")
                    .replace("(", "")
                    .let { if (operatorType.isPhoneNumber) it.replace("-", "") else it }
                    .replace(" ", "")


            // Records the login method and the cleaned identifier before sign-in starts.
            registerCrashlyticsCustomKeys(
                    mapOf(
                            ("login_method" to "carrier"),
                            ("user" to phoneNumber)
                    )
            )
            // sourceId is the value captured from the when block above.
            signIn(
                    cellphone = phoneNumber,
                    password = requireView().passwordEditText.text.toString(),
                    sourceId = sourceId
            )
        }

        //CALL THIS FOR ANY CARRIER THAT CAN HAVE LEANBACK
        leanbackCarrierSetup()

    }

    //CALL THIS FOR ANY CARRIER THAT CAN HAVE LEANBACK
    private fun leanbackCarrierSetup(){
        // This runs after the carrier-specific setup, so on a leanback activity it overrides
        // whatever the setup showed for the hint and the reset link.
        if(requireActivity() is LeanbackMainActivity){
            requireView().activationHintTxt.visibility = View.GONE
            requireView().activationHintAction.visibility = View.GONE
            requireView().passwordResetTxt.visibility = View.GONE
        }
    }

    //endregion

    //region buttons
    private fun goBack() {
        // popBackStackImmediate runs the pop synchronously rather than scheduling it.
        activity?.supportFragmentManager?.popBackStackImmediate()
    }
    //endregion

    //region data

    private fun signIn(cellphone: String, password: String, sourceId: Int? = null) {
        // The completion handler may run off the main thread. For that reason, every UI action
        // below is posted to the main looper.
        OTTVS.signIn(
                username = cellphone,
                password = password,
                sourceId = sourceId,
                completionHandler = { _, _, error ->
                    if (error == null) {
                        var sharedPref: SharedPreferences? = null
                        var sharedUsername = ""
                        var sharedPassword = ""
                        val encriptaCrypto = EncriptaCrypto()

                        // Both values are encrypted with EncriptaCrypto and stored as hex strings.
                        // The `!!` throws if the hex conversion returns null.
                        sharedUsername = encriptaCrypto.byteArrayToHex(encriptaCrypto.encrypt(cellphone))!!
                        sharedPassword = encriptaCrypto.byteArrayToHex(encriptaCrypto.encrypt(password))!!

                        // If the fragment is detached, activity is null, and then the safe calls
                        // below skip the write. The domain join is also skipped.
                        sharedPref = activity?.getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)

                        with(sharedPref?.edit()) {
                            this?.putString("username", sharedUsername)
                            this?.putString("password", sharedPassword)
                            // sourceId is saved as a string only when it is non-null, as with
                            // every carrier except OTHERS.
                            sourceId?.let { this?.putString("sourceId", it.toString()) }
                            // commit writes synchronously, so the credentials are persisted before
                            // joinDomain is called.
                            this?.commit()
                        }

                        (activity?.application as? Application)?.joinDomain { error ->
                            if (error == null) {
                                // Both casts are attempted, and whichever activity type matches
                                // shows profile selection.
                                val handler = Handler(Looper.getMainLooper())
                                handler.post {
                                    (activity as? MainActivity)?.showProfileSelection()
                                    (activity as? LeanbackMainActivity)?.showProfileSelection()
                                }
                            } else {
                                val handler = Handler(Looper.getMainLooper())
                                handler.post {
                                    // If the fragment has detached by the time the post runs, the
                                    // toast is skipped instead of using a null context.
                                    Toast.makeText(activity ?: return@post, error.localizedMessage, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    } else {
                        // A sign-in error skips the credential storage and the domain join, and
                        // only shows its message.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            Toast.makeText(activity ?: return@post, error.localizedMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
        )
    }
    //endregion

    //region ui

    private fun setupActivationHintClaro() {
        // Sets the hint text and makes the whole hint row open the activation screen through the
        // coordinator.
        requireView().activationHintTxt.text = "Cliente CLARO, ative sua conta"
        requireView().linearLayoutActivationHint.setOnClickListener {
            (activity as? CoreCoordinator)?.showFragment(ClaroActivationFragment.newInstance())
        }
    }

    // Follows the same pattern as the Claro setup, but opens TimActivationFragment.
    private fun setupActivationHintTim() {
        requireView().activationHintTxt.text = "Cliente TIM, ative sua conta"
        requireView().linearLayoutActivationHint.setOnClickListener {
            (activity as? CoreCoordinator)?.showFragment(TimActivationFragment.newInstance())
        }
    }

    // Hides both the hint text and its row, so no activation action is offered.
    private fun setupActivationHintNextel() {
        requireView().activationHintTxt.visibility = View.GONE
        requireView().linearLayoutActivationHint.visibility = View.GONE
    }

    // The hint row opens an external web page with ACTION_VIEW instead of showing an in-app
    // fragment.
    private fun setupActivationHintPlayhub() {
        requireView().activationHintTxt.text = "Cliente PLAYHUB, ative sua conta"
        requireView().linearLayoutActivationHint.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vodstore.example/outrosparceiros/registro")))
        }
    }

    // Like the PLAYHUB setup, this opens a web page through ACTION_VIEW.
    private fun setupActivationHintTimLive() {
        requireView().activationHintTxt.text = "Cliente TIM LIVE, ative sua conta"
        requireView().linearLayoutActivationHint.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vodstore.example/timlive")))
        }
    }

    // The hint opens VivoSubscriberRegistrationFragment through the coordinator.
    private fun setupActivationHintVivo() {
        requireView().activationHintTxt.text = "Cliente VIVO, ative sua conta"
        requireView().linearLayoutActivationHint.setOnClickListener {
            (activity as? CoreCoordinator)?.showFragment(VivoSubscriberRegistrationFragment.newInstance())
        }
    }

    // Hides only the action view, leaving the hint text and the row's listener untouched.
    private fun setupActivationHintVero() {
        requireView().activationHintAction.visibility = View.GONE
    }
    //endregion

}
