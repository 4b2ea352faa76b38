/*
 * The body of /LoginWithActivationCode: the activation code, plus the ticket that BaseRequest
 * adds.
 */
package com.fennobex.ottvs.newModelCall.loginWithActivationCode.model

import com.fennobex.ottvs.newModelCall.BaseRequest
import com.google.gson.annotations.SerializedName

data class LoginWithActivationCodeRequest(
    @SerializedName("ActivationCode")
    val activationCode: String
) : BaseRequest()
