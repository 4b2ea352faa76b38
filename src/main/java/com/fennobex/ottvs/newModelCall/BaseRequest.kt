package com.fennobex.ottvs.newModelCall

import com.fennobex.ottvs.OTTVS
import com.google.gson.annotations.SerializedName

/** The body every new-model request carries: the app's ticket, read when the request is built. */
open class BaseRequest {
    @SerializedName("AuthenticationTicket")
    val authenticationTicket: String = OTTVS.authenticationTicket.string
}
