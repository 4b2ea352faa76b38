/*
 * Runs account deletion as three server calls, each started through request: send an SMS code,
 * validate the code the user typed, then anonymize the account using the code kept from
 * validation. request sets loading and clears the old error before the coroutine starts. Inside
 * each call, check turns a nonzero result code into an exception, which request stores as
 * state.error. The email, phone number and area code are read from OTTVS.currentUser on every
 * call. onAnonymizeClick depends on an earlier successful onValidateClick; without one it sends an
 * empty code.
 */
package br.com.fennobex.looke.specifics.anonimize.viewmodel

import androidx.lifecycle.viewModelScope
import br.com.fennobex.looke.specifics.anonimize.state.AnonymizeState
import com.fennobex.baseviewmodel.BaseViewModel
import com.fennobex.baseviewmodel.action.ViewAction
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.OTTVSInvalidResultException
import com.fennobex.ottvs.newModelCall.anonymizeUser.model.AnonymizeUserRequest
import com.fennobex.ottvs.newModelCall.anonymizeUser.service.AnonymizeUserService
import com.fennobex.ottvs.newModelCall.sendSMSWithValidationCode.model.SendSMSWithValidationCodeRequest
import com.fennobex.ottvs.newModelCall.sendSMSWithValidationCode.service.SendSMSWithValidationCodeService
import com.fennobex.ottvs.newModelCall.validateSMSCode.model.ValidateSMSCodeRequest
import com.fennobex.ottvs.newModelCall.validateSMSCode.service.ValidateSMSCodeService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Deleting the signed-in account: a code goes by SMS to the account's cell phone; while its timer
 * runs the code can be validated, and once validated the account is anonymized.
 */
class AnonymizeViewModel(
    private val sendSMSWithValidationCodeService: SendSMSWithValidationCodeService,
    private val validateSMSCodeService: ValidateSMSCodeService,
    private val anonymizeUserService: AnonymizeUserService
) : BaseViewModel<AnonymizeState, ViewAction>(AnonymizeState()) {

    /**
     * Set only after the server accepted the code; until then onAnonymizeClick sends an empty
     * string in its place.
     */
    private var validatedCode: String? = null

    /**
     * These are getters, not stored values, so each request uses whoever is signed in at that
     * moment; with no user they yield empty strings.
     */
    private val email get() = OTTVS.currentUser?.email.orEmpty()
    private val phoneNumber get() = OTTVS.currentUser?.phoneCelularNumber.orEmpty()
    /**
     * The area code is numeric and is sent as text; a null user or null area code gives "".
     */
    private val phoneCode get() = OTTVS.currentUser?.phoneCelularAreaCode?.toString().orEmpty()

    fun onSendSMSClick() = request {
        val answer = sendSMSWithValidationCodeService.sendSMSWithValidationCode(
            request = SendSMSWithValidationCodeRequest(email, phoneNumber, phoneCode)
        ).sendSMSWithValidationCodeResult
        // check throws on any nonzero result, so the timer is shown only when the SMS was
        // accepted.
        check(answer.result, answer.message)
        setState { copy(isLoading = false, showTimerSMS = true) }
    }

    /** The code sent expired: a new one has to be sent. */
    fun onTimerFinished() = setState { copy(showTimerSMS = false) }

    fun onValidateClick(code: String) = request {
        val answer = validateSMSCodeService.validateSMSCode(request = ValidateSMSCodeRequest(email, phoneNumber, phoneCode, code)).validateSMSCodeResult
        check(answer.result, answer.message)
        // Kept before the success state is published, so the anonymize call never sees a success
        // state without this code.
        validatedCode = code
        setState { copy(isLoading = false, showTimerSMS = false, successValidationSMS = true) }
    }

    /**
     * With no signed-in user the id falls back to 0.
     */
    fun onAnonymizeClick() = request {
        val answer = anonymizeUserService.anonymizeUser(
            request = AnonymizeUserRequest(OTTVS.currentUserId ?: 0, validatedCode.orEmpty())
        ).anonymizeUserResult
        check(answer.result, answer.message)
        setState { copy(isLoading = false, successAnonymize = true) }
    }

    /**
     * Zero is the only success code; for example, result 3 with a null message throws with "Erro
     * desconhecido".
     */
    private fun check(result: Int, message: String?) {
        if (result != 0) throw OTTVSInvalidResultException(result, message ?: "Erro desconhecido")
    }

    private fun request(block: suspend () -> Unit) {
        // Runs synchronously before launch, so the screen shows loading and drops the previous
        // error before any network work begins.
        setState { copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing the ViewModel stops the coroutine
                // instead of reporting it as an error.
                throw e
            } catch (e: Exception) {
                // Any other failure, whether from a service call or from check, ends loading and
                // exposes the exception; the success flags keep their previous values.
                setState { copy(isLoading = false, error = e) }
            }
        }
    }
}
