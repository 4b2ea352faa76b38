/*
 * Gson model for the send-SMS reply, which holds only the nested result object found under its
 * single JSON key.
 */
package com.fennobex.ottvs.newModelCall.sendSMSWithValidationCode.model

import com.google.gson.annotations.SerializedName

data class SendSMSWithValidationCodeResponse(

    @SerializedName("sendSMSWithValidationCodeResult")
    val sendSMSWithValidationCodeResult: SendSMSWithValidationCodeResult
)
