/*
 * Gson wrapper for the validation reply, which reads the result object from a single key.
 */
package com.fennobex.ottvs.newModelCall.validateSMSCode.model

import com.google.gson.annotations.SerializedName

data class ValidateSMSCodeResponse(

    @SerializedName("validateSMSCodeResult")
    val validateSMSCodeResult: ValidateSMSCodeResult
)
