package br.com.fennobex.looke.specifics.qrCodeLogin.presentation.state

import com.fennobex.baseviewmodel.state.ViewState

/** The activation code the TV shows, the address to type it in and the address its QR code holds. */
data class QRCodeLoginViewState(
    val isLoading: Boolean = false,
    val activationCode: String? = null,
    val activationUrl: String? = null,
    val qrCodeUrl: String? = null,
) : ViewState
