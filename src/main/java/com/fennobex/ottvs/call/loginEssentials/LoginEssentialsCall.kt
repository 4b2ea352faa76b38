/*
 * Signs in like LoginCall but at "/LoginEssentials", with an optional source id that goes into the
 * map even when null.
 */
package com.fennobex.ottvs.call.loginEssentials

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.call.login.LoginCall
import com.google.gson.annotations.SerializedName

/** Signs in and returns the user with profiles and subscriptions in one answer. */
class LoginEssentialsCall(username: String, password: String, sourceId: Int? = null) :
    Call<LoginEssentialsCall.LoginEssentialsResponse>(
        LoginEssentialsResponse::class.java,
        hashMapOf("Username" to username, "Password" to password, "SourceId" to sourceId)
    ) {
    override fun endpoint() = "/LoginEssentials"

    /**
     * The result is LoginCall.LoginResult, so both sign-in calls parse the same fields.
     */
    data class LoginEssentialsResponse(
        @SerializedName("LoginEssentialsResult") val loginEssentialsResult: LoginCall.LoginResult?
    )
}
