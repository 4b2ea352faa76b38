/*
 * Runs one coroutine per code. It clears the state, fetches a code, shows it, then suspends until
 * the first login result for that code arrives. The stored Job lets a new request cancel the
 * previous wait, so only the newest code can complete a sign-in. Outcomes reach the screen as
 * actions, and credentials are always sent before navigation.
 */
package br.com.fennobex.looke.specifics.qrCodeLogin.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import br.com.fennobex.looke.specifics.qrCodeLogin.presentation.action.QRCodeLoginAction
import br.com.fennobex.looke.specifics.qrCodeLogin.presentation.state.QRCodeLoginViewState
import com.fennobex.baseviewmodel.BaseViewModel
import com.fennobex.ottvs.newModelCall.getActivationCode.repository.GetActivationCodeRepository
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.model.ExpiredActivationCodeException
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.repository.LoginWithActivationCodeRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The TV's sign-in by activation code: gets a code, waits until a phone or the site activates it,
 * then hands the credentials to the screen and moves on to profile selection.
 */
class QRCodeLoginViewModel(
    private val getActivationCodeRepository: GetActivationCodeRepository,
    private val loginWithActivationCodeRepository: LoginWithActivationCodeRepository,
) : BaseViewModel<QRCodeLoginViewState, QRCodeLoginAction>(QRCodeLoginViewState()) {

    /**
     * The job of the latest code request; null only before the first request.
     */
    private var waiting: Job? = null

    init {
        onGenerateCodeClick()
    }

    /** A new code replaces the one on screen, which is no longer waited for. */
    fun onGenerateCodeClick() {
        waiting?.cancel()
        // Replaces the whole state rather than copying it, so the old code, address and QR image
        // disappear while the new code loads.
        setState { QRCodeLoginViewState(isLoading = true) }
        waiting = viewModelScope.launch {
            try {
                val code = getActivationCodeRepository.getActivationCode().getActivationCodeResult
                setState { copy(isLoading = false, activationCode = code.activationCode, activationUrl = code.activationDirectUrl, qrCodeUrl = code.activationQRcodeUrl) }
                // first() suspends until the login flow emits once; if the flow completes without
                // emitting, it throws NoSuchElementException, which lands in the generic error
                // branch.
                val login = loginWithActivationCodeRepository.loginWithActivationCode(code.activationCode).first().loginWithActivationCodeResult
                // Sent before NavigateToProfileSelection so the screen stores the credentials
                // before joining the domain.
                sendAction(QRCodeLoginAction.SaveUserCredentials(login.encUserName.orEmpty(), login.encPassword.orEmpty()))
                sendAction(QRCodeLoginAction.NavigateToProfileSelection)
            } catch (e: ExpiredActivationCodeException) {
                setState { copy(isLoading = false) }
                sendAction(QRCodeLoginAction.ShowExpiredCodeActivationDialog)
            } catch (e: CancellationException) {
                // Rethrown so that a cancellation, whether from a new code request or from
                // clearing viewModelScope, is not caught below and reported as an error.
                throw e
            } catch (e: Exception) {
                setState { copy(isLoading = false) }
                sendAction(QRCodeLoginAction.ShowGenericError)
            }
        }
    }
}
