package com.fennobex.ottvs.newModelCall.loginWithActivationCode.model

/** The activation code aged out before it was activated (result -2). */
class ExpiredActivationCodeException : Exception("The activation code has expired")
