/*
 * Runs account deletion as steps driven by the view model's state: send the SMS code, enter and
 * validate it, then confirm. Clicks only forward to the view model, and every state change goes
 * through render. render shows or hides each step, starts the local timer when the validation card
 * appears and drops it when the card hides. A successful deletion ends in signOut, which clears
 * the stored sign-in and restarts the task at the phone or TV start screen.
 */
package br.com.fennobex.looke.specifics.anonimize.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import br.com.fennobex.looke.Application
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.anonimize.state.AnonymizeState
import br.com.fennobex.looke.specifics.anonimize.viewmodel.AnonymizeViewModel
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import com.fennobex.baseviewmodel.extension.onStateChange
import com.fennobex.misc.CredentialsHelper
import com.fennobex.misc.isLeanbackRunning
import com.fennobex.ottvs.OTTVS
import com.google.android.material.textfield.TextInputEditText
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * "Deletar conta": sends a code by SMS to the account's cell phone, validates it while its timer
 * runs, then deletes (anonymizes) the account, signs out and returns to the signed-out start.
 */
class AnonymizeActivity : AppCompatActivity() {

    private val viewModel by viewModel<AnonymizeViewModel>()
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anonymize)
        title = "Deletar conta"
        val user = OTTVS.currentUser
        findViewById<TextView>(R.id.descriptionTextView).text = "Ao deletar sua conta, seus dados pessoais são apagados e não " +
            "poderão ser recuperados. Para confirmar, enviaremos um código por SMS para o celular " +
            "(${user?.phoneCelularAreaCode ?: ""}) ${user?.phoneCelularNumber.orEmpty()}."
        findViewById<View>(R.id.sendBtn).setOnClickListener { viewModel.onSendSMSClick() }
        findViewById<View>(R.id.buttonValidate).setOnClickListener {
            // The code is trimmed, so spaces pasted around it do not reach validation.
            viewModel.onValidateClick(findViewById<TextInputEditText>(R.id.validateCodeTextInputEditText).text.toString().trim())
        }
        findViewById<View>(R.id.confirmBtn).setOnClickListener { viewModel.onAnonymizeClick() }
        onStateChange(viewModel, ::render)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks that would write to the views of a destroyed screen. It
        // also stops the finish callback into the view model.
        timer?.cancel()
    }

    private fun render(state: AnonymizeState) {
        // Deletion success returns early and nothing else is rendered, because signOut finishes
        // this screen.
        if (state.successAnonymize) return signOut()
        findViewById<View>(R.id.loadingPb).isVisible = state.isLoading
        // Send is disabled while a request runs, while the timer card is shown and once a code has
        // passed. A second SMS cannot be requested over a live or accepted code.
        findViewById<View>(R.id.sendBtn).isEnabled = !state.isLoading && !state.showTimerSMS && !state.successValidationSMS
        findViewById<View>(R.id.validateCard).isVisible = state.showTimerSMS
        findViewById<View>(R.id.confirmBtn).isVisible = state.successValidationSMS
        findViewById<TextView>(R.id.messageTxt).text = state.error?.message
        // The null check keeps repeated states with the card shown from restarting the count. Only
        // the first such state starts the timer.
        if (state.showTimerSMS && timer == null) startTimer()
        // When the card hides, the timer is dropped and its text cleared, so the next send starts
        // a fresh full count.
        if (!state.showTimerSMS) {
            timer?.cancel()
            timer = null
            findViewById<TextView>(R.id.timeTxt).text = null
        }
    }

    /** The code sent lasts [CODE_LIFETIME_MILLIS]; the time left shows meanwhile. */
    private fun startTimer() {
        timer = object : CountDownTimer(CODE_LIFETIME_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The time left shows in whole seconds, rounded down, so 119500 ms left reads as
                // 119 s.
                findViewById<TextView>(R.id.timeTxt).text = "O código vale por mais ${millisUntilFinished / 1000} s"
            }

            // Expiry goes to the view model instead of changing views here. The card hides only
            // through a later state passed to render.
            override fun onFinish() = viewModel.onTimerFinished()
        }.start()
    }

    /** As the account menu's sign out: no login, no stored credentials, the signed-out start. */
    private fun signOut() {
        CredentialsHelper.removeCredentials(this)
        // Clearing the login result, together with removing the stored credentials, leaves nothing
        // for the start screen to sign in with. hasAttemptedLogin is reset so that a later run of
        // the start screen tries the stored-credential path again.
        OTTVS.loginResult = null
        (application as? Application)?.hasAttemptedLogin = false
        val start = if (isLeanbackRunning) LeanbackMainActivity::class.java else MainActivity::class.java
        // NEW_TASK with CLEAR_TASK drops every activity of the current task, so back cannot return
        // to the signed-in screens.
        startActivity(Intent(this, start).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    companion object {
        /**
         * Two minutes, counted down by startTimer in one-second ticks.
         */
        const val CODE_LIFETIME_MILLIS = 120_000L
    }
}
