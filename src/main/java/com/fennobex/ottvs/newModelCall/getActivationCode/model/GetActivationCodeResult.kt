/*
 * Maps an activation reply's capitalised JSON keys, including ActivationQRcodeUrl and a numeric
 * Result, onto camel-case properties through SerializedName.
 */
package com.fennobex.ottvs.newModelCall.getActivationCode.model

import com.google.gson.annotations.SerializedName

data class GetActivationCodeResult(
    @SerializedName("ActivationCode")
    val activationCode: String,
    @SerializedName("ActivationDirectUrl")
    val activationDirectUrl: String,
    @SerializedName("ActivationQRcodeUrl")
    val activationQRcodeUrl: String,
    @SerializedName("Result")
    val result: Int
)
