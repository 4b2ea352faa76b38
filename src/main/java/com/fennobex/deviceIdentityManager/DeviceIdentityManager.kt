package com.fennobex.deviceIdentityManager

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** The device's identifier as the server knows it: Android's ANDROID_ID. */
class DeviceIdentityManager private constructor() {
    @SuppressLint("HardwareIds")
    fun identifier(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"

    /** The identifier with the current time (ms), for one-off tokens: "id|time". */
    fun identifierWithTime(context: Context): String = "${identifier(context)}|${System.currentTimeMillis()}"

    companion object {
        private val instance = DeviceIdentityManager()

        fun default(): DeviceIdentityManager = instance
    }
}
