package com.fennobex.ottvs.newModelCall.loginWithActivationCode.mapper

import com.fennobex.ottvs.call.login.LoginCall
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.model.LoginWithActivationCodeResult

/** The activation-code login in the form the rest of the app keeps as OTTVS.loginResult. */
fun LoginWithActivationCodeResult.toLoginResult(): LoginCall.LoginResult = LoginCall.LoginResult(
    result = result,
    message = message,
    user = user,
    profiles = profiles,
    subscriptionsInfo = subscriptionsInfo,
    token = token,
    refreshToken = refreshToken
)
