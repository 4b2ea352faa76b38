/*
 * Checks TV sign-in by activation code under the television qualifier, against one Backend started
 * for the whole class and handed to the app through a system property. The sign-in fragment shows
 * a six-character code and a QR image. The test decodes the QR with ZXing and posts encrypted
 * credentials to the decoded address the way a phone would. It then expects the credentials to be
 * stored, profile selection to start, a profile to be chosen and the home screen to open. A second
 * test sets the code lifetime to zero to reach the expiry dialog.
 */
package br.com.fennobex.looke.specifics.qrCodeLogin

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.Application
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.profileSelection.presentation.ui.television.LeanbackProfileSelectionActivity
import br.com.fennobex.looke.specifics.qrCodeLogin.presentation.ui.television.LeanbackSignInFragment
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.ottvs.OTTVS
import com.github.kittinunf.fuel.Fuel
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.serialization.internal.HexConverter
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class TvSignInTest {
    companion object {
        private val backend = Backend()

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend.start()
            // The server address reaches the app through this property, so it is set before any
            // activity is built.
            System.setProperty(Application.SERVER_SETTING, backend.url)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Before
    fun signedOut() {
        // Clears any sign-in left over from an earlier test, so the TV opens on the sign-in
        // fragment.
        OTTVS.loginResult = null
    }

    @After
    fun defaultLifetime() {
        // The backend is shared across the class, so the zero lifetime set by the expiry test must
        // be undone. 10 * 60_000 ms is ten minutes.
        backend.account.activationCodeLifetimeMillis = 10 * 60_000L
    }

    /**
     * Unlike the phone helpers, this idles before sleeping, so work that is already posted runs at
     * once. The default of 10 seconds gives a 10 000 ms deadline.
     */
    private fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** What the QR image holds. */
    private fun ImageView.qrText(): String {
        val bitmap = (drawable as BitmapDrawable).bitmap
        // getPixels fills one ARGB int per pixel, row by row, with a stride equal to the width.
        // This is the layout RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // HybridBinarizer turns luminance into black and white for the reader. decode throws if no
        // QR code is found.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun activatedCodeSavesCredentialsThenProfileSelectionListsAndSelects() {
        val tv = Robolectric.buildActivity(LeanbackMainActivity::class.java).setup().get()
        val view = tv.supportFragmentManager.findFragmentById(R.id.container)!!.also { assertTrue(it is LeanbackSignInFragment) }.requireView()
        // The code arrives from the backend asynchronously, so the test waits until the text view
        // shows six characters.
        waitFor { view.findViewById<TextView>(R.id.textView16).text.length == 6 }

        // the phone scans the QR code and posts its stored (encrypted) credentials, as TVAppSignInFragment does
        val crypto = EncriptaCrypto()
        // The encrypted bytes are sent hex-encoded, which is the same form the app keeps in
        // preferences, as read back below.
        val stored = listOf("ana@example.com", "senha123").map { crypto.byteArrayToHex(crypto.encrypt(it))!! }
        val url = view.findViewById<ImageView>(R.id.qrImg).qrText()
        // Fuel's blocking response returns a triple whose second element is the HTTP response. The
        // backend must answer 200.
        assertEquals(200, Fuel.post(url, listOf("username" to stored[0], "password" to stored[1])).response().second.statusCode)

        // Activation is only noticed on the TV side after several looper passes, so the test waits
        // for the next activity.
        waitFor { shadowOf(tv).peekNextStartedActivity() != null }
        val next = shadowOf(tv).nextStartedActivity
        assertEquals(LeanbackProfileSelectionActivity::class.java.name, next.component!!.className)
        val storage = tv.getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)
        assertEquals(listOf("ana@example.com", "senha123"),
            listOf("username", "password").map { crypto.decrypt(HexConverter.parseHexBinary(storage.getString(it, null)!!)) })

        val profiles = Robolectric.buildActivity(LeanbackProfileSelectionActivity::class.java, next).setup().get()
        val list = profiles.findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting for position 2 to be bound makes sure the first two profile cells exist before
        // they are read.
        waitFor { list.findViewHolderForAdapterPosition(2) != null }
        val names = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.profileNameTextView).text.toString() }
        assertEquals(listOf("Ana", "Pedro"), names)

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.profileImageContainer).performClick()
        waitFor { shadowOf(profiles).peekNextStartedActivity() != null }
        // Clicking the second cell's image container selects profile id 12 and starts the next
        // screen.
        assertEquals("12", OTTVS.currentProfile?.id)
        val home = Robolectric.buildActivity(LeanbackMainActivity::class.java, shadowOf(profiles).nextStartedActivity).setup().get()
        // Building from the started intent must reach the main TV screen, whose title view shows
        // the expected text.
        assertEquals("Looke", home.findViewById<TextView>(R.id.textTitle).text.toString())
    }

    @Test
    fun expiredCodeShowsTheExpiredDialog() {
        // With a lifetime of zero the code is already expired when it is issued, so the screen
        // goes straight to the expiry dialog.
        backend.account.activationCodeLifetimeMillis = 0
        Robolectric.buildActivity(LeanbackMainActivity::class.java).setup()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("O código de ativação expirou. Gere um novo código para entrar.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }
}
