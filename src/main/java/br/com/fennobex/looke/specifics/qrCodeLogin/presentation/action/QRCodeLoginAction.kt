/*
 * The one-off actions the QR-code login view model can send to its screen: a generic error, an
 * expired-code dialog, saving credentials and two navigation targets.
 */
package br.com.fennobex.looke.specifics.qrCodeLogin.presentation.action

import com.fennobex.baseviewmodel.action.ViewAction

sealed class QRCodeLoginAction : ViewAction {

    object ShowGenericError : QRCodeLoginAction()
    object ShowExpiredCodeActivationDialog : QRCodeLoginAction()
    data class SaveUserCredentials(val encUserName: String, val encPassword: String) : QRCodeLoginAction()
    object NavigateToLoginActivity : QRCodeLoginAction()
    object NavigateToProfileSelection : QRCodeLoginAction()
}
