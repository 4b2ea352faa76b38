package com.fennobex.ottvs.newModelCall.anonymizeUser.model

import com.google.gson.annotations.SerializedName

data class AnonymizeUserResponse(

    @SerializedName("anonymizeUserResult")
    val anonymizeUserResult: AnonymizeUserResult
)

/** Same shape as the SMS calls' results: 0 is success. */
data class AnonymizeUserResult(
    @SerializedName("Result")
    val result: Int,

    @SerializedName("message")
    val message: String? = null
)
