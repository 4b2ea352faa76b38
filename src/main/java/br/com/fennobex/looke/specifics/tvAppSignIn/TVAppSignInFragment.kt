/*
 * Signs a TV app in by scanning a QR code that holds a sign-in URL and posting the stored username
 * and password to it. When the activity is created, the fragment fills the hint texts and asks for
 * the camera permission. Each resume reattaches the scanner and starts the camera if permission is
 * held, and each pause stops it. Every decoded code goes through handleResult, which passes it to
 * performSignIn unless a request is running or the URL already failed. A 200 reply pops this
 * screen off the back stack.
 */
package br.com.fennobex.looke.specifics.tvAppSignIn

import android.Manifest
import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.mainActivity.MainActivity

import com.fennobex.ottvs.OTTVS
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import com.github.kittinunf.fuel.Fuel
import com.google.zxing.Result

import me.dm7.barcodescanner.core.CameraUtils
import me.dm7.barcodescanner.zxing.ZXingScannerView

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Only MainActivity can host this fragment, because onActivityCreated casts the activity to it and
 * any other host throws ClassCastException.
 */
class TVAppSignInFragment: Fragment(), EasyPermissions.PermissionCallbacks, ZXingScannerView.ResultHandler, ToolbarFragment {

    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Apple TV/Android TV Login", null)
    override var toolbarContainer: ToolbarContainer? = null
    override var rightButton: ToolbarButton? = null
    override var leftButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tv_app_sign_in, container, false)
    }

    /**
     * Setup runs here because setupView needs requireView to succeed, and the permission answer
     * comes back through onRequestPermissionsResult.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        this.setupView()
        this.requestCameraPermission()

        (this.activity as MainActivity).updateBottomBar(this)
    }

    /**
     * The handler is set again on each resume so decoded codes reach handleResult. startScanning
     * does nothing without the permission; in that case onPermissionsGranted starts the camera
     * later.
     */
    override fun onResume() {
        super.onResume()

        requireView().findViewById<ZXingScannerView>(R.id.scanner).setResultHandler(this)
        setupHuaweiSpecificAdaptations()
        startScanning()
    }

    override fun onPause() {
        super.onPause()

        requireView().findViewById<ZXingScannerView>(R.id.scanner).stopCamera()

        val camera = CameraUtils.getCameraInstance()
        camera?.release()
    }

    /**
     * The scanner's aspect tolerance is raised to 0.5 only when the manufacturer string equals
     * HUAWEI, ignoring case.
     */
    private fun setupHuaweiSpecificAdaptations() {
        if(Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true))
            requireView().findViewById<ZXingScannerView>(R.id.scanner).setAspectTolerance(0.5f)
    }

    private fun setupView() {
        requireView().findViewById<TextView>(R.id.hintTxt).text = "O telefone precisa estar na mesma rede Wi-Fi do seu dispositivo Android TV/Apple TV"
        requireView().findViewById<TextView>(R.id.wifiHintTxt).text = "Wi-Fi SSID: ${getWlanSSID() ?: "(null)"}"
    }

    /**
     * Returns null when there is no context, no WifiManager, or Wi-Fi is off, and setupView shows
     * that as "(null)".
     */
    private fun getWlanSSID(): String? {
        val wifiManager = this.context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager

        if(wifiManager?.isWifiEnabled == true)
            return wifiManager.connectionInfo.ssid

        return null
    }

    private fun requestCameraPermission() {
        val request = PermissionRequest.Builder(
            this,
            REQUEST_CODE_CAMERA,
            Manifest.permission.CAMERA
        )
            .setRationale("A permissão de uso de câmera é necessária para que o aplicativo funcione")
            .setPositiveButtonText("OK")
            .setNegativeButtonText("Cancelar")
            .build()

        EasyPermissions.requestPermissions(request)
    }

    private fun startScanning() {
        if(this.context != null && EasyPermissions.hasPermissions(this.context!!, Manifest.permission.CAMERA)) {
            requireView().findViewById<ZXingScannerView>(R.id.scanner).startCamera()
        }
    }

    /**
     * Holds the URLs whose sign-in failed, through an exception or a non-200 status. handleResult
     * skips them, and nothing in this class clears the list, so a failed code stays ignored while
     * this instance lives.
     */
    private val previouslyHitURLs = arrayListOf<String>()
    /**
     * Stays true from sending a request until its reply or failure, so frames decoded meanwhile
     * cannot start a second sign-in.
     */
    private var isLoading = false

    /**
     * If either stored credential is missing, the result is dropped without any message and
     * scanning goes on.
     */
    override fun handleResult(rawResult: Result?) {
        if(!isLoading && rawResult != null) {
            if (!previouslyHitURLs.contains(rawResult.text)) {
                val credentials = fetchCreadentialsFromSharedPreferences()

                if (credentials.first != null && credentials.second != null) {
                    requireView().findViewById<ProgressBar>(R.id.tvAppSinBar).visibility = View.VISIBLE
                    this.isLoading = true
                    performSignIn(rawResult.text, credentials.first!!, credentials.second!!)
                }
            }
        }

        // This runs on every path, including skipped results, so the scanner keeps decoding after
        // this frame.
        requireView().findViewById<ZXingScannerView>(R.id.scanner).resumeCameraPreview(this)
    }

    /**
     * Both values are null when the fragment has no activity, and a missing key makes only its own
     * side null.
     */
    private fun fetchCreadentialsFromSharedPreferences(): Pair<String?, String?> {
        val prefs = this.activity?.getSharedPreferences(
            "credentials.storage",
            Context.MODE_PRIVATE
        )

        val username = prefs?.getString("username", null)
        val password = prefs?.getString("password", null)

        return Pair(username, password)
    }

    /**
     * Both the reply callback and the catch block reset isLoading and hide the progress bar.
     */
    private fun performSignIn(url: String, username: String, password: String) {
        try {
            // The credentials go only to the app's own server (same scheme, host and port); any other address fails like a bad scan.
            val server = Uri.parse(OTTVS.baseURL())
            // A mismatch throws IllegalArgumentException, which the catch below records. For
            // example, a code using http fails when the server's scheme is https.
            require(Uri.parse(url).run { scheme.equals(server.scheme, true) && authority.equals(server.authority, true) })
            Fuel.post(url, listOf("username" to username, "password" to password)).response { _, response, result ->
                this.isLoading = false
                // The screen was left before the reply: nothing to show
                if (view == null) return@response
                requireView().findViewById<ProgressBar>(R.id.tvAppSinBar).visibility = View.GONE

                // Only status 200 counts as success, so any other code, other 2xx codes included,
                // is recorded as a failure.
                if(response.statusCode == 200) {
                    this.activity?.supportFragmentManager?.popBackStack()
                } else {
                    previouslyHitURLs.add(url)
                    Toast.makeText(requireContext(), result.component2()?.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }
        } catch(e: Exception) {
            // A rejected address or an exception while starting the request ends here, so
            // rescanning the same code later does nothing.
            previouslyHitURLs.add(url)
            this.isLoading = false
            requireView().findViewById<ProgressBar>(R.id.tvAppSinBar).visibility = View.GONE
        }
    }

    /**
     * The answer is forwarded to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The request is repeated after every denial, so it keeps coming back until the user grants
     * it.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        requestCameraPermission()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        startScanning()
    }

    companion object {

        const val REQUEST_CODE_CAMERA = 182

        fun newInstance(): TVAppSignInFragment {
            return TVAppSignInFragment()
        }
    }
}
