package com.fennobex.ottvs.newModelCall.sendSMSWithValidationCode.model

import com.fennobex.ottvs.newModelCall.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName strings are the JSON keys that get sent.
 */
data class SendSMSWithValidationCodeRequest(

    @SerializedName("email")
    val email: String,

    @SerializedName("cellphonenumber")
    val phoneNumber: String,

    @SerializedName("cellphonecode")
    val phoneCode : String,

    ) : BaseRequest()
