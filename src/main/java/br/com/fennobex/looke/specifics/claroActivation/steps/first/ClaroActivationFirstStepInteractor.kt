/*
 * Sends the PIN request and turns both a transport error and a server result code into one
 * Response for the presenter. The response's success flag is true only when neither kind of error
 * occurred.
 */
package br.com.fennobex.looke.specifics.claroActivation.steps.first

import com.fennobex.ottvs.call.sendPinCode.SendPinCodeCall

/** Asks the server to send a PIN code by SMS for the chosen plan to the phone number. */
class ClaroActivationFirstStepInteractor : ClaroActivationFirstStepBusinessLogic {
    var presenter: ClaroActivationFirstStepPresentationLogic? = null

    override fun sendPinCode(request: ClaroActivationFirstStepModels.SendPinCode.Request) {
        SendPinCodeCall(request.planAlias, request.phoneNumber).execute { result ->
            val answer = result.response?.sendPinCodeResult
            // A transport error takes precedence over the server's answer.
            val error = when {
                result.error != null -> Error(result.error.localizedMessage ?: "Erro desconhecido", result.error)
                // A missing answer also counts as a failure, because its null result is not equal
                // to 0.
                answer?.result != 0 -> Error(answer?.message ?: "Erro desconhecido")
                else -> null
            }
            presenter?.presentSendPinCode(
                ClaroActivationFirstStepModels.SendPinCode.Response(error == null, error, request.planAlias, request.phoneNumber)
            )
        }
    }
}
