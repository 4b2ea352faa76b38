/*
 * Connects the activation-code view model to the TV screen. Each state update rewrites the
 * instruction text, the code and the QR image, and the text switches to "Gerando código..." while
 * a code is being fetched. Actions are handled in the order the view model sends them. Credentials
 * are written first, then joinDomain runs before profile selection, and the expired-code and error
 * cases each get a dialog. The binding exists only between onCreateView and onDestroyView, and
 * both observers are tied to viewLifecycleOwner so they stop with the view.
 */
package br.com.fennobex.looke.specifics.qrCodeLogin.presentation.ui.television

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.Application
import br.com.fennobex.looke.databinding.FragmentLeanbackSignInBinding
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.carrierSignIn.CarrierSelectorFragment
import br.com.fennobex.looke.specifics.qrCodeLogin.presentation.action.QRCodeLoginAction
import br.com.fennobex.looke.specifics.qrCodeLogin.presentation.viewmodel.QRCodeLoginViewModel
import com.fennobex.baseviewmodel.extension.onAction
import com.fennobex.baseviewmodel.extension.onStateChange
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The TV's sign-in: an activation code to type in on the site, and its QR code for the phone app
 * (TVAppSignInFragment posts the phone's stored credentials to the address it holds).
 */
class LeanbackSignInFragment : Fragment(), ToolbarFragment {

    /**
     * The title is "Entrar"; no toolbar buttons or bottom bar are shown on this screen.
     */
    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Entrar", null)
    override var toolbarContainer: ToolbarContainer? = null
    override var rightButton: ToolbarButton? = null
    override var leftButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false

    private var binding: FragmentLeanbackSignInBinding? = null
    /**
     * Created lazily by Koin on its first read in onViewCreated; its init asks for the first code
     * right away.
     */
    private val viewModel by viewModel<QRCodeLoginViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentLeanbackSignInBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local non-null copy, so the lambdas below capture a binding that cannot be null while
        // they run.
        val binding = binding ?: return
        // Shows "(null)" when Wi-Fi is off or the Wi-Fi service is unavailable.
        binding.ssidTxt.text = "Wi-Fi SSID: ${getWlanSSID() ?: "(null)"}"
        binding.generateCodeBtn.setOnClickListener { viewModel.onGenerateCodeClick() }
        viewLifecycleOwner.onStateChange(viewModel) { state ->
            binding.textView.text = if (state.isLoading) "Gerando código..." else
                "Acesse ${state.activationUrl.orEmpty()} e digite o código abaixo, ou escaneie o QR code com o app no celular"
            binding.textView16.text = state.activationCode.orEmpty()
            // Without a QR address the bitmap is null, which clears the image, for example while a
            // new code is loading.
            binding.qrImg.setImageBitmap(state.qrCodeUrl?.let(::qrCode))
        }
        viewLifecycleOwner.onAction(viewModel) { action ->
            when (action) {
                is QRCodeLoginAction.SaveUserCredentials -> saveCredentials(action.encUserName, action.encPassword)
                // Profile selection opens only after joinDomain reports no error; any error shows
                // a retry message instead. Nothing happens if the application is not the app's
                // Application.
                QRCodeLoginAction.NavigateToProfileSelection -> (activity?.application as? Application)?.joinDomain { error ->
                    if (error == null) (activity as? LeanbackMainActivity)?.showProfileSelection() else showMessage("Não foi possível entrar. Tente novamente.")
                }
                QRCodeLoginAction.NavigateToLoginActivity ->
                    (activity as? LeanbackMainActivity)?.showFragment(CarrierSelectorFragment.newInstance(), true, false, false)
                // The positive button asks for a fresh code, which also cancels any wait still
                // running in the view model.
                QRCodeLoginAction.ShowExpiredCodeActivationDialog -> AlertDialog.Builder(requireContext())
                    .setTitle("Código expirado")
                    .setMessage("O código de ativação expirou. Gere um novo código para entrar.")
                    .setPositiveButton("Gerar novo código") { _, _ -> viewModel.onGenerateCodeClick() }
                    .setNegativeButton("Cancelar", null)
                    .show()
                QRCodeLoginAction.ShowGenericError -> showMessage("Não foi possível obter o código de ativação. Tente novamente.")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showMessage(message: String) {
        AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton("OK", null).show()
    }

    /** Kept as the other sign-ins keep them ("credentials.storage"), for profile selection and later starts. */
    private fun saveCredentials(encUserName: String, encPassword: String) {
        // commit writes synchronously, so the credentials are stored before the following
        // NavigateToProfileSelection is handled. sourceId is removed so it does not pair with
        // these new credentials.
        requireContext().getSharedPreferences("credentials.storage", Context.MODE_PRIVATE).edit()
            .putString("username", encUserName)
            .putString("password", encPassword)
            .remove("sourceId")
            .commit()
    }

    private fun getWlanSSID(): String? {
        val wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // Returns null when the Wi-Fi service cannot be obtained or Wi-Fi is disabled; otherwise
        // it returns the connection's SSID as reported.
        return if (wifiManager?.isWifiEnabled == true) wifiManager.connectionInfo.ssid else null
    }

    private fun qrCode(text: String, size: Int = 256): Bitmap {
        // ZXing returns a size by size matrix in which true marks a dark module.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // Pixels are filled row by row: index i is column i % size and row i / size. With size
        // 256, index 257 is column 1, row 1.
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    companion object {
        /**
         * The fragment takes no arguments; everything it shows comes from the view model.
         */
        fun newInstance() = LeanbackSignInFragment()
    }
}
