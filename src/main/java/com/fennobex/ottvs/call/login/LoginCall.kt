/*
 * Signs in with user name and password, sent under "Username" and "Password". The answer carries
 * the user, their profiles, subscription info and a token pair.
 */
package com.fennobex.ottvs.call.login

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.Profile
import com.fennobex.ottvs.models.SubscriptionInfo
import com.fennobex.ottvs.models.User
import com.google.gson.annotations.SerializedName

/** Signs in with user name and password. */
class LoginCall(username: String, password: String) : Call<LoginCall.LoginResponse>(
    LoginResponse::class.java, hashMapOf("Username" to username, "Password" to password)
) {
    override fun endpoint() = "/Login"

    /**
     * LoginResult is also the result type of LoginEssentialsCall, so changing a field here changes
     * the parsed answer of both sign-in calls.
     */
    data class LoginResponse(@SerializedName("LoginResult") val loginResult: LoginResult?)

    /** Result 0 is a successful sign-in. */
    data class LoginResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("Message") val message: String? = null,
        @SerializedName("User") val user: User? = null,
        @SerializedName("Profiles") var profiles: List<Profile>? = null,
        @SerializedName("SubscriptionsInfo") val subscriptionsInfo: List<SubscriptionInfo>? = null,
        @SerializedName("Token") val token: String? = null,
        @SerializedName("RefreshToken") val refreshToken: String? = null
    )
}
