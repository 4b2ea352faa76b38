/*
 * The envelope of the answer; Gson reads the result from its LoginWithActivationCodeResult key.
 */
package com.fennobex.ottvs.newModelCall.loginWithActivationCode.model

import com.google.gson.annotations.SerializedName

data class LoginWithActivationCodeResponse(
    @SerializedName("LoginWithActivationCodeResult")
    val loginWithActivationCodeResult: LoginWithActivationCodeResult
)
