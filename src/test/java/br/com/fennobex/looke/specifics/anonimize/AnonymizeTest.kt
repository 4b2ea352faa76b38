/*
 * Drives AnonymizeActivity through the SMS-code account deletion against the test backend. The
 * test sends a code and lets it expire, then rejects a wrong code and accepts the one the backend
 * recorded. Confirming is expected to sign out, clear the stored credentials and start
 * MainActivity on a cleared task. The backend account then has no first name but still signs in.
 */
package br.com.fennobex.looke.specifics.anonimize

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.anonimize.ui.AnonymizeActivity
import br.com.fennobex.looke.specifics.idle
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.waitFor
import com.fennobex.ottvs.OTTVS
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendTestSupport

@RunWith(RobolectricTestRunner::class)
class AnonymizeTest : BackendTestSupport() {

    @Test
    fun anSmsCodeValidatedInTimeDeletesTheAccountAndSignsOut() {
        signInSubscriber()
        val storage = RuntimeEnvironment.getApplication().getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)
        // Credentials stored up front so that confirming the deletion can be seen removing them.
        storage.edit().putString("username", "0A").putString("password", "0B").commit()
        val screen = Robolectric.buildActivity(AnonymizeActivity::class.java).setup().get()
        fun visible(id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE
        fun message() = screen.findViewById<TextView>(R.id.messageTxt).text.toString()
        // The description ends with the account's phone, formatted by the screen.
        assertTrue(screen.findViewById<TextView>(R.id.descriptionTextView).text.endsWith("(11) 987654321."))

        screen.findViewById<View>(R.id.sendBtn).performClick()
        waitFor { visible(R.id.validateCard) }
        // Right after sending, the countdown shows 119 s and sending stays disabled until it runs
        // out.
        assertEquals("O código vale por mais 119 s", screen.findViewById<TextView>(R.id.timeTxt).text.toString())
        assertFalse(screen.findViewById<View>(R.id.sendBtn).isEnabled)
        // the code expires with its timer: a new one has to be sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        idle()
        assertFalse(visible(R.id.validateCard))
        assertTrue(screen.findViewById<View>(R.id.sendBtn).isEnabled)

        screen.findViewById<View>(R.id.sendBtn).performClick()
        waitFor { visible(R.id.validateCard) }
        // An all-zero code, which the server answers with "Código inválido" while the confirm
        // button stays hidden.
        screen.findViewById<EditText>(R.id.validateCodeTextInputEditText).setText("000000")
        screen.findViewById<View>(R.id.buttonValidate).performClick()
        waitFor { message() == "Código inválido" }
        assertFalse(visible(R.id.confirmBtn))
        // The backend keeps each sent SMS code keyed by the account's e-mail, so the valid code is
        // read from there.
        screen.findViewById<EditText>(R.id.validateCodeTextInputEditText).setText(backend.registration.smsCodes["ana@example.com"])
        screen.findViewById<View>(R.id.buttonValidate).performClick()
        waitFor { visible(R.id.confirmBtn) }

        screen.findViewById<View>(R.id.confirmBtn).performClick()
        // Confirmation finishes the screen only after its request completes, so the test polls
        // isFinishing.
        waitFor { screen.isFinishing }
        val start = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, start.component?.className)
        // The flag is tested by mask, so other flags on the intent do not matter.
        assertTrue(start.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(OTTVS.isLoggedIn())
        assertFalse(storage.contains("username"))
        // Deletion leaves user 1 with a null FirstName in the backend.
        assertEquals(null, backend.account.user(1)!!["FirstName"])
        // The same e-mail and password still sign in afterwards, so the account record itself
        // remains.
        assertNotNull(trySignIn("ana@example.com", "senha123"))
    }
}
