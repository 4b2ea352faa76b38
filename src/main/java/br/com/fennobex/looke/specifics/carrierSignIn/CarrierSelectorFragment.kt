/*
 * Shows carrier cards for sign-in. Most cards ask the host's CoreCoordinator to show
 * SignInCarrierFragment for one CarrierType. The Claro TV card instead opens WebActivity with an
 * authorize URL and waits for request 9127. The result brings back hex-encoded encrypted
 * credentials, which signIn decrypts with EncriptaCrypto keyed to the current user and passes to
 * OTTVS.signIn. On success the encrypted forms go to private shared preferences, and the host
 * moves on to profile selection or home on the main thread. The action bar is hidden while the
 * fragment is resumed and shown again on stop.
 */
package br.com.fennobex.looke.specifics.carrierSignIn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.databinding.FragmentCarrierSelectorBinding
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.misc.set105ZoomAnimatedOnFocusChangeListener
import com.fennobex.ottvs.OTTVS
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import kotlinx.serialization.internal.HexConverter

class CarrierSelectorFragment : Fragment(), ToolbarFragment {

    override var toolbarContainer: ToolbarContainer? = null
    override var rightButton: ToolbarButton? = null
    override var leftButton: ToolbarButton? = null
    override var toolbarTitle: ToolbarTitle? = null
    override var showsBottomBar: Boolean = false

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentCarrierSelectorBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCarrierSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Listeners are wired here because the binding is already inflated by the time
     * onActivityCreated runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.cardViewTim.apply {
            // The safe cast means a click does nothing if the host is not a CoreCoordinator.
            setOnClickListener {
                (activity as? CoreCoordinator)?.showFragment(SignInCarrierFragment.newInstance(
                    CarrierType.TIM))
            }
            set105ZoomAnimatedOnFocusChangeListener()
        }
        binding.cardViewTimLive.apply {
            setOnClickListener {
                (activity as? CoreCoordinator)?.showFragment(SignInCarrierFragment.newInstance(
                    CarrierType.TIM_LIVE))
            }
            set105ZoomAnimatedOnFocusChangeListener()
        }
        binding.cardViewClaro.apply {
            setOnClickListener {
                (activity as? CoreCoordinator)?.showFragment(SignInCarrierFragment.newInstance(
                    CarrierType.CLARO))
            }
            set105ZoomAnimatedOnFocusChangeListener()
        }

        binding.cardViewClaroTv.apply {
            setOnClickListener(){
                // The web flow carries the NETCLARO sourceId, which comes back with the result
                // under the same key.
                val intent = Intent(activity, WebActivity::class.java)
                val targetUrl = "https://auth.claro.com.br/authorize?" +
                                "client_id=YOUR_CLIENT_ID&" +
                                "redirect_uri=https%3A%2F%2Fwww.streaming.example%2FAccount%2FNetClaroLogin&" +
                                "response_type=code&" +
                                "scope=openid+net_login&" +
                                "nonce=abc123&" +
                                "authMs=UP,EP"
                intent.putExtra("target_url", targetUrl)
                intent.putExtra("sourceId", CarrierType.NETCLARO.sourceId)
                // The request code 9127 links the WebActivity result to onActivityResult.
                startActivityForResult(intent, 9127)
            }
            set105ZoomAnimatedOnFocusChangeListener()

        }
        binding.cardViewPlayhub.apply {
            setOnClickListener {
                (activity as? CoreCoordinator)?.showFragment(SignInCarrierFragment.newInstance(
                    CarrierType.PLAYHUB))
            }
            set105ZoomAnimatedOnFocusChangeListener()
        }

        // toolbar is nullable in the binding, so no navigation handler is set when it is absent.
        binding.toolbar?.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Sign-in runs only when both username and password extras are present, whatever
        // resultCode is.
        if (requestCode == 9127){
            val username = data?.getStringExtra("username")
            val password = data?.getStringExtra("password")
            // A missing extra gives 0; sourceId is null only when data is null, and then the
            // credentials are null too.
            val sourceId = data?.getIntExtra("sourceId", 0)
            if (username !== null && password !== null){
                signIn(username, password, sourceId)
            }
        }
    }

    private fun goBack(){
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Inputs are hex strings of ciphertext; parseHexBinary turns, say, "0A1B" into two bytes
     * before decryption. If either value fails to decrypt to non-null, the method returns without
     * any message.
     */
    fun signIn(encUsername: String, encPassword: String, sourceId: Int?) {
        val crypto = EncriptaCrypto(userId = OTTVS.currentUserId)
        val decryptedUsername = crypto.decrypt(HexConverter.parseHexBinary(encUsername))
        val decryptedPassword = crypto.decrypt(HexConverter.parseHexBinary(encPassword))

        if (decryptedUsername === null || decryptedPassword === null) return

        OTTVS.signIn(decryptedUsername, decryptedPassword, sourceId){ event, cached, error ->
            if (error === null) {
                // The hex-encoded encrypted values are stored, not the decrypted ones. sourceId is
                // saved as a string and is left out when null. commit writes synchronously.
                val editor = activity?.getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)?.edit()
                editor?.putString("username", encUsername)
                editor?.putString("password", encPassword)
                sourceId?.run { editor?.putString("sourceId", sourceId.toString()) }
                editor?.commit()

                // UI work is posted to the main looper so it runs on the UI thread whichever
                // thread calls back. Only the matching host acts: MainActivity shows profile
                // selection, LeanbackMainActivity shows home.
                Handler(Looper.getMainLooper()).post {
                    (activity as? MainActivity)?.showProfileSelection()
                    (activity as? LeanbackMainActivity)?.showHome()
                }
            } else Handler(Looper.getMainLooper()).post {
                // The fixed text is shown when the error has no localized message.
                Toast.makeText(activity, error.localizedMessage ?: "Erro desconhecido", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hidden while this screen is visible; onStop shows it again for the next screen.
     */
    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onStop() {
        super.onStop()
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }
    companion object {
        /**
         * Takes no arguments; carrier choice happens inside the fragment.
         */
        fun newInstance() =
            CarrierSelectorFragment()
    }
}
