package com.fennobex.ottvs.newModelCall.anonymizeUser.model

import com.fennobex.ottvs.newModelCall.BaseRequest
import com.google.gson.annotations.SerializedName

/** Deletes the account [userId] (its personal data is anonymized) once the SMS [code] was validated. */
data class AnonymizeUserRequest(

    @SerializedName("UserId")
    val userId: Int,

    @SerializedName("code")
    val code: String,

    ) : BaseRequest()
