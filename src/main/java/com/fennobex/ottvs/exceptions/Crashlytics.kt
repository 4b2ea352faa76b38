package com.fennobex.ottvs.exceptions

import android.util.Log

/**
 * Crash reporting at the boundary: the app ships no crash-reporting service here, so each
 * report is written to the log with the user id and the extra keys it carries.
 */
fun registerCrashlytics(throwable: Throwable, message: String?, userId: Int?, extras: Map<String, String>? = null) {
    val keys = extras?.entries?.joinToString { "${it.key}=${it.value}" } ?: ""
    Log.e("com.fennobex.crash", "user=$userId ${message ?: throwable.javaClass.simpleName} $keys", throwable)
}

/** Reports the receiver (with [additionalData] as extra keys) and hands it back, so it can be thrown on: `throw error.registerCrashlytics(...)`. */
fun <T : Throwable> T.registerCrashlytics(message: String?, userId: Int?, additionalData: Map<String, String>? = null): T {
    registerCrashlytics(this, message, userId, additionalData)
    return this
}
