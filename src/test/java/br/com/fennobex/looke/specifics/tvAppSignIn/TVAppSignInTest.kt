/*
 * Tests the sign-in from phone to TV. A signed-out TV activity shows an activation code and a QR
 * code; the phone's TVAppSignInFragment scans a code and posts the stored credentials to the
 * address it holds. The helpers write encrypted credentials into the preferences file the app
 * reads, sign the phone in and show the screen. They also feed scan results straight to the
 * fragment's ZXing result handler, so no camera is needed. The progress bar and the toast count
 * show whether a post was made: with no credentials, with a host other than the app's server, or
 * with an address that was already refused.
 */
package br.com.fennobex.looke.specifics.tvAppSignIn

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television.LeanbackProfileSelectionActivity
import br.com.fennobex.looke.specifics.waitFor
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendTestSupport

@RunWith(RobolectricTestRunner::class)
class TVAppSignInTest : BackendTestSupport() {

    /** Ana's credentials, stored as the carrier sign-in stores them (encrypted, hex). */
    private fun storeCredentials() {
        // Each value is encrypted and then hex-encoded. commit writes synchronously, so the next
        // scan already sees the credentials.
        val crypto = EncriptaCrypto()
        RuntimeEnvironment.getApplication().getSharedPreferences("credentials.storage", Context.MODE_PRIVATE).edit()
            .putString("username", crypto.byteArrayToHex(crypto.encrypt("ana@example.com")))
            .putString("password", crypto.byteArrayToHex(crypto.encrypt("senha123"))).commit()
    }

    /** The phone signed in as ana, showing this screen through its CoreCoordinator. */
    private fun signedInPhone(screen: Fragment = TVAppSignInFragment.newInstance()): Pair<MainActivity, Fragment> {
        // Signing in comes before the activity is built, so MainActivity starts in the signed-in
        // state.
        signInSubscriber()
        val phone = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        phone.showFragment(screen)
        return phone to screen
    }

    /**
     * Calls handleResult as the scanner would after decoding a QR code; the cast fails if the
     * fragment stops implementing ZXingScannerView.ResultHandler.
     */
    private fun Fragment.scan(text: String) = (this as ZXingScannerView.ResultHandler).handleResult(Result(text, null, null, BarcodeFormat.QR_CODE))
    /**
     * Its visibility is how each test tells whether a post is in flight.
     */
    private val Fragment.progressBar get() = requireView().findViewById<View>(R.id.tvAppSinBar)

    @Test
    fun scannedTvCodeIsPostedWithTheStoredCredentialsThenTheScreenClosesAndTheTvMovesOn() {
        // the TV, signed out, shows its activation code and QR code
        val tv = Robolectric.buildActivity(LeanbackMainActivity::class.java).setup().get()
        val tvView = tv.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        // The activation code is ready once this text view holds 6 characters.
        waitFor { tvView.findViewById<TextView>(R.id.textView16).text.length == 6 }
        // The QR bitmap's pixels are decoded with ZXing to get the address the phone will post to.
        val bitmap = (tvView.findViewById<ImageView>(R.id.qrImg).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val tvAddress = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text

        storeCredentials()
        val (phone, screen) = signedInPhone()
        val view = screen.requireView()
        assertEquals("O telefone precisa estar na mesma rede Wi-Fi do seu dispositivo Android TV/Apple TV",
            view.findViewById<TextView>(R.id.hintTxt).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.wifiHintTxt).text.startsWith("Wi-Fi SSID: "))
        assertEquals("Apple TV/Android TV Login", phone.findViewById<TextView>(R.id.textTitle).text.toString())
        // The sign-in screen hides the bottom navigation and sets its own title.
        assertEquals(View.GONE, phone.findViewById<View>(R.id.bottomNavigation).visibility)

        // the camera permission is asked through EasyPermissions; once granted the scanner starts its camera
        val asked = shadowOf(phone).lastRequestedPermission
        shadowOf(phone).nextStartedActivity // the system's permission dialog
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(phone.application).grantPermissions(Manifest.permission.CAMERA)
        phone.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The scanner adds its camera preview child only once started, so a child count above zero
        // means it is running.
        waitFor { view.findViewById<ZXingScannerView>(R.id.scanner).childCount > 0 }

        // a QR code that holds no address is let go, and the scanner stays free for the next one
        screen.scan("WIFI:S:Casa;T:WPA;P:segredo;;")
        // Progress stays hidden because nothing was posted.
        assertEquals(View.GONE, screen.progressBar.visibility)

        screen.scan(tvAddress)
        // Visible progress means the post has started.
        assertEquals(View.VISIBLE, screen.progressBar.visibility)
        // On success the phone replaces the screen, and the TV activity then starts
        // LeanbackProfileSelectionActivity.
        waitFor { phone.supportFragmentManager.findFragmentById(R.id.container) !is TVAppSignInFragment }
        waitFor { shadowOf(tv).peekNextStartedActivity() != null }
        assertEquals(LeanbackProfileSelectionActivity::class.java.name, shadowOf(tv).nextStartedActivity.component!!.className)
    }

    @Test
    fun noCredentialsPostNothingAndARefusedAddressIsNotPostedAgain() {
        val (phone, screen) = signedInPhone()
        // The stub server does not know this code.
        val unknownCode = "${backend.url}/ActivateCode?code=ZZZZZZ"
        screen.scan(unknownCode)
        assertEquals(View.GONE, screen.progressBar.visibility)
        // With no stored credentials nothing is posted. Idling the main looper ten times with
        // short sleeps gives any background reply time to arrive before the toasts are counted.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(0, ShadowToast.shownToastCount())

        storeCredentials()
        screen.scan(unknownCode)
        assertEquals(View.VISIBLE, screen.progressBar.visibility)
        waitFor { ShadowToast.shownToastCount() == 1 }
        // The stub server answers 404 for the unknown code, and the exception's text is what the
        // toast shows.
        assertEquals("HTTP Exception 404 Not Found", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, screen.progressBar.visibility)

        // The address that was refused is not posted again, so the toast count stays at 1.
        screen.scan(unknownCode)
        assertEquals(View.GONE, screen.progressBar.visibility)
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(1, ShadowToast.shownToastCount())

        // an address on another host than the app's server gets no credentials, and the scanner takes the next code
        screen.scan("http://127.0.0.2:${backend.port}/ActivateCode?code=ZZZZZZ")
        assertEquals(View.GONE, screen.progressBar.visibility)
        screen.scan("${backend.url}/ActivateCode?code=YYYYYY")
        assertEquals(View.VISIBLE, screen.progressBar.visibility)
        // its reply comes after the screen was left: nothing is shown, nothing fails
        phone.supportFragmentManager.beginTransaction().remove(screen).commitNow()
        assertNull(screen.view)
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun theSecondScreenPostsOnlyToTheAppsServerToo() {
        storeCredentials()
        // TVAppSignInFragment2 applies the same host check.
        val (_, screen) = signedInPhone(TVAppSignInFragment2.newInstance())
        screen.scan("http://127.0.0.2:${backend.port}/ActivateCode?code=ZZZZZZ")
        assertEquals(View.GONE, screen.progressBar.visibility)
    }
}
