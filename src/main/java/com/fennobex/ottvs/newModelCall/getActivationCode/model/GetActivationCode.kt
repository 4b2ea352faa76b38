package com.fennobex.ottvs.newModelCall.getActivationCode.model

import com.google.gson.annotations.SerializedName

/** The answer of /GetActivationCode: the result under its envelope key. */
data class GetActivationCode(
    @SerializedName("GetActivationCodeResult")
    val getActivationCodeResult: GetActivationCodeResult
)
