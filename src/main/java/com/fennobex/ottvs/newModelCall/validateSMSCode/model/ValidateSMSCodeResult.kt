/*
 * Validation outcome: an integer status from the capitalised "Result" key and a nullable message.
 */
package com.fennobex.ottvs.newModelCall.validateSMSCode.model

import com.google.gson.annotations.SerializedName

data class ValidateSMSCodeResult(
    @SerializedName("Result")
    val result: Int,

    @SerializedName("message")
    val message: String? = null
)
