/*
 * Tests the carrier sign-in screens. Unlike the other tests, this class runs its own Backend for
 * the whole class and passes its URL to the app through a system property before any activity is
 * built. Before each test, OTTVS.loginResult is cleared so the test starts signed out. The tests
 * cover the carrier selector, sign-in that stores encrypted credentials, automatic sign-in from
 * stored credentials on a later start, e-mail input on one carrier, a reply that arrives after the
 * screen was left, and the first activation step that sends a PIN.
 */
package br.com.fennobex.looke.specifics.carrierSignIn

import android.content.Context
import android.os.Looper
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.Application
import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.horizontalList.AppHorizontalListFragment
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.profileSelection.ProfileSelectionActivity
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.ottvs.OTTVS
import kotlinx.serialization.internal.HexConverter
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend

@RunWith(RobolectricTestRunner::class)
class CarrierSignInTest {
    companion object {
        /**
         * One server instance, started once before the first test and stopped after the last.
         */
        private val backend = Backend()

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend.start()
            // The server URL is handed to the app through this property, set before any activity
            // of the class is built.
            System.setProperty(Application.SERVER_SETTING, backend.url)
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val storage get() = RuntimeEnvironment.getApplication().getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)

    @Before
    fun signedOut() {
        // OTTVS is reached through its type name, so its login result carries over between tests;
        // clearing it makes each test start signed out.
        OTTVS.loginResult = null
    }

    private fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Unlike the file-level waitFor, this one does not assert when time runs out; each caller
     * checks the outcome itself. It also idles before sleeping.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Fills the fields of whichever sign-in fragment is shown and submits; the phone field also
     * takes the e-mail in the e-mail test.
     */
    private fun MainActivity.signIn(phone: String, password: String) {
        val view = shown()!!.requireView()
        view.findViewById<EditText>(R.id.phoneNumberTil).setText(phone)
        view.findViewById<EditText>(R.id.passwordEditText).setText(password)
        view.findViewById<Button>(R.id.signinBtn).performClick()
    }

    @Test
    fun signedOutStartShowsCarrierSelectorAndTimSignInStoresEncryptedCredentials() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With no stored credentials and no login, the first screen is the carrier selector.
        assertTrue(activity.shown() is CarrierSelectorFragment)

        activity.shown()!!.requireView().findViewById<android.view.View>(R.id.cardViewTim).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.shown() is SignInCarrierFragment)

        // a wrong password: the server's answer is shown, nothing is stored, the screen stays
        activity.signIn("11987654321", "errada")
        // The rejection reaches the user as a toast with the server's message.
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("Usuário ou senha inválidos", ShadowToast.getTextOfLatestToast())
        assertNull(storage.getString("username", null))
        assertTrue(activity.shown() is SignInCarrierFragment)

        // typed through the mask, as "(11) 98765-4321"
        activity.signIn("11987654321", "senha123")
        // Success replaces the sign-in fragment with the home list, and currentUserId becomes 1,
        // the backend account with this phone.
        waitFor { activity.shown() is AppHorizontalListFragment }
        assertEquals(1, OTTVS.currentUserId)
        assertTrue(activity.shown() is AppHorizontalListFragment)
        // Stored values are hex of EncriptaCrypto output; decrypting them with a new
        // EncriptaCrypto must give back the typed phone and password.
        val crypto = EncriptaCrypto()
        assertEquals("11987654321", crypto.decrypt(HexConverter.parseHexBinary(storage.getString("username", null)!!)))
        assertEquals("senha123", crypto.decrypt(HexConverter.parseHexBinary(storage.getString("password", null)!!)))
        // sourceId is stored as plain text, unlike the two credentials.
        assertEquals("71", storage.getString("sourceId", null))
    }

    @Test
    fun laterStartSignsInByItselfWithTheStoredCredentialsOncePerRun() {
        val crypto = EncriptaCrypto()
        // Writes credentials in the same hex-encrypted form sign-in stores, plus a sourceId, as if
        // from an earlier session.
        storage.edit()
            .putString("username", crypto.byteArrayToHex(crypto.encrypt("21912345678")))
            .putString("password", crypto.byteArrayToHex(crypto.encrypt("bruno456")))
            .putString("sourceId", "77").commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.shown() is AppHorizontalListFragment }
        assertEquals(2, OTTVS.currentUserId)
        // After the automatic sign-in, the profile chooser is started.
        assertEquals(ProfileSelectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // a new start in the same run (the attempt was made) shows the selector and does not sign in again
        OTTVS.loginResult = null
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A fixed 25 rounds of idle plus 20 ms sleep are used instead of waitFor, because nothing
        // is supposed to happen.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(again.shown() is CarrierSelectorFragment)
        // currentUserId stays null, so no second sign-in took place in this run.
        assertNull(OTTVS.currentUserId)
    }

    @Test
    fun timLiveTakesAnEmailAsTypedAndALeftScreenShowsNoReply() {
        // Gives user 2 an e-mail so the sign-in by e-mail below can find the account.
        backend.account.user(2)!!.addProperty("Email", "bruno-lima@example.com")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.cardViewTimLive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // For this carrier, the phone field switches to e-mail input.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, activity.findViewById<EditText>(R.id.phoneNumberTil).inputType)

        // the reply to a wrong password comes after the screen was left: nothing is shown
        val left = activity.shown()!!
        synchronized(backend) { // the server holds the reply until the screen is gone
            activity.signIn("bruno-lima@example.com", "errada")
            // Back pops the sign-in fragment while the server still holds the reply.
            activity.onBackPressedDispatcher.onBackPressed()
            // left.activity turns null once the fragment is detached; only then is the lock
            // released and the reply let out.
            waitFor { left.activity == null }
        }
        assertNull(left.activity)
        // Around a second of idling gives the held reply time to arrive; a detached fragment must
        // show no toast for it.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertNull(ShadowToast.getLatestToast())

        activity.findViewById<android.view.View>(R.id.cardViewTimLive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Reopening the screen and using the right password shows that the same account still
        // signs in.
        activity.signIn("bruno-lima@example.com", "bruno456")
        waitFor { activity.shown() is AppHorizontalListFragment }
        assertEquals(2, OTTVS.currentUserId)
    }

    @Test
    fun claroActivationFirstStepChecksTheTermsThenSendsThePin() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.cardViewClaro).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The activation hint on the sign-in screen leads to the activation fragment.
        activity.findViewById<android.view.View>(R.id.linearLayoutActivationHint).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.shown() is br.com.fennobex.looke.specifics.claroActivation.ClaroActivationFragment)

        activity.findViewById<EditText>(R.id.phoneNumberEditText).setText("11987654321")
        activity.findViewById<Button>(R.id.confirmBtn).performClick()
        // Without the privacy checkbox ticked, confirming only shows a toast that asks the user to
        // agree.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Você precisa concordar"))

        activity.findViewById<android.widget.CheckBox>(R.id.privacyPolicyCheckBox).isChecked = true
        activity.findViewById<Button>(R.id.confirmBtn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast().startsWith("Código PIN") }
        // The typed number gains a 55 prefix, so 11987654321 becomes +5511987654321, which is the
        // key the backend records the PIN under.
        assertEquals("Código PIN enviado para +5511987654321", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.carrier.pins.containsKey("5511987654321"))
    }
}
