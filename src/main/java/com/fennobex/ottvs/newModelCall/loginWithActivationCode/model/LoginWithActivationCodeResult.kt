/*
 * Holds the server's reply to an activation-code login, with Gson mapping each JSON key to a
 * field: a numeric result code, tokens, profiles, subscriptions, user, message and optional
 * encrypted credentials.
 */
package com.fennobex.ottvs.newModelCall.loginWithActivationCode.model

import com.fennobex.ottvs.models.Profile
import com.fennobex.ottvs.models.SubscriptionInfo
import com.fennobex.ottvs.models.User
import com.google.gson.annotations.SerializedName

/**
 * The polling repository reads result: 0 means success and is mapped to the app's login result, -2
 * raises an expired-code exception, and any other value keeps polling every five seconds.
 */
data class LoginWithActivationCodeResult(
    @SerializedName("Profiles")
    val profiles: List<Profile>?,
    @SerializedName("RefreshToken")
    val refreshToken: String?,
    @SerializedName("Result")
    val result: Int,
    @SerializedName("SubscriptionsInfo")
    val subscriptionsInfo: List<SubscriptionInfo>?,
    @SerializedName("Token")
    val token: String?,
    @SerializedName("User")
    val user: User?,
    @SerializedName("Message")
    val message: String?,
    /** The credentials the phone handed over, encrypted (EncriptaCrypto, hex) as the app stores them. */
    @SerializedName("EncryptedUsername")
    val encUserName: String? = null,
    @SerializedName("EncryptedPassword")
    val encPassword: String? = null
)
