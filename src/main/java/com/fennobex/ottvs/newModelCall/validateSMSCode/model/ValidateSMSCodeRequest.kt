/*
 * Request body for checking an SMS code: it uses the same email and phone keys as the send
 * request, adds the received code under "code", and extends BaseRequest in the same way.
 */
package com.fennobex.ottvs.newModelCall.validateSMSCode.model

import com.fennobex.ottvs.newModelCall.BaseRequest
import com.google.gson.annotations.SerializedName

data class ValidateSMSCodeRequest(

    @SerializedName("email")
    val email: String,

    @SerializedName("cellphonenumber")
    val phoneNumber: String,

    @SerializedName("cellphonecode")
    val phoneCode : String,

    @SerializedName("code")
    val code : String,

    ) : BaseRequest()
