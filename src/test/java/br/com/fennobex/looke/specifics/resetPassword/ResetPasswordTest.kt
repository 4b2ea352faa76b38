/*
 * Checks the password reset screens against the stub backend: the carrier variants reached from
 * the sign-in cards, and the plain e-mail screen. reset clears recorded toasts, types the login,
 * clicks send and returns the toast that follows. That toast is either the confirmation naming the
 * account's e-mail or the not-found message. The second test leaves each screen while the backend
 * holds the reply and asserts that no toast ever appears.
 */
package br.com.fennobex.looke.specifics.resetPassword

import stubs.backend.BackendTestSupport
import android.os.Looper
import android.text.InputType
import android.widget.EditText
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.carrierSignIn.CarrierType
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest : BackendTestSupport() {
    private fun MainActivity.click(id: Int) {
        findViewById<android.view.View>(id).performClick()
        // Idling after the click runs any fragment transaction or posted work that the click
        // queued.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types the login, sends it and answers the toast that the server's reply gives. */
    private fun MainActivity.reset(login: String): String {
        // Clearing first makes the loop below wait for this call's toast instead of returning an
        // older one.
        ShadowToast.reset()
        findViewById<EditText>(R.id.emailEditText).setText(login)
        click(R.id.resetPasswordBtn)
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to 10 s, polling every 20 ms, for the reply's toast.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun resetSendsForAKnownLoginAndReportsAnUnknownOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // TIM Live signs in by e-mail: its "forgot password" takes the e-mail as typed
        activity.click(R.id.cardViewTimLive)
        activity.click(R.id.passwordResetTxt)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is PhoneResetPasswordFragment)
        // The e-mail variant's field takes e-mail text input.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, activity.findViewById<EditText>(R.id.emailEditText).inputType)
        assertEquals("Enviamos as instruções para redefinir a senha para ana@example.com", activity.reset("ana@example.com"))
        assertEquals("Usuário não encontrado", activity.reset("ninguem@example.com"))

        // TIM signs in by phone: the masked number goes with the country code
        activity.onBackPressedDispatcher.onBackPressed(); activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        activity.click(R.id.cardViewTim)
        activity.click(R.id.passwordResetTxt)
        // An unmasked phone number resolves to the account with that phone, and the toast names
        // that account's e-mail.
        assertEquals("Enviamos as instruções para redefinir a senha para bruno@example.com", activity.reset("21912345678"))

        // the e-mail screen sends the field as typed
        activity.showFragment(ResetPasswordFragment.newInstance())
        assertEquals("Enviamos as instruções para redefinir a senha para bruno@example.com", activity.reset("bruno@example.com"))
        // A login whose domain has no dot matches no account.
        assertEquals("Usuário não encontrado", activity.reset("bruno@example"))
    }

    @Test
    fun aReplyThatComesAfterTheScreenWasLeftShowsNothing() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Both screen types get the same check, one after the other, in the same activity.
        for (screen in listOf(PhoneResetPasswordFragment.newInstance(CarrierType.TIM_LIVE), ResetPasswordFragment.newInstance())) {
            activity.showFragment(screen)
            screen.requireView().findViewById<EditText>(R.id.emailEditText).setText("ana@example.com")
            synchronized(backend) { // the server holds the reply until the screen is gone
                screen.requireView().findViewById<android.view.View>(R.id.resetPasswordBtn).performClick()
                activity.onBackPressedDispatcher.onBackPressed()
                waitFor { screen.activity == null }
            }
            // 50 rounds of 20 ms give about one second for a late reply to arrive and be
            // processed.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }
        // A single check after the loop covers both screens.
        assertNull(ShadowToast.getLatestToast())
    }
}
