/*
 * Holds the send-SMS outcome as an integer read from the capitalised "Result" key, plus a message
 * that may be absent.
 */
package com.fennobex.ottvs.newModelCall.sendSMSWithValidationCode.model

import com.google.gson.annotations.SerializedName

data class SendSMSWithValidationCodeResult(
    @SerializedName("Result")
    val result: Int,

    @SerializedName("message")
    val message: String? = null
)
