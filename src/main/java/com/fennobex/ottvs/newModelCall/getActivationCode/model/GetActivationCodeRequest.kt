/*
 * Wraps an authentication ticket under the JSON key AuthenticationTicket for a request body.
 */
package com.fennobex.ottvs.newModelCall.getActivationCode.model

import com.google.gson.annotations.SerializedName

data class GetActivationCodeRequest(
    @SerializedName("AuthenticationTicket")
    val authenticationTicket: String
)
