package com.fennobex.encriptaAnalytics

import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * Analytics at the boundary: the app ships no analytics service here, so each screen view and
 * tap is written to the log with its parameters.
 */
class EncriptaAnalytics {
    fun screenView(screenName: String, parameters: Bundle, context: Context) {
        Log.i("com.fennobex.analytics", "screen $screenName $parameters")
    }

    fun viewTapped(event: String, category: String, parameters: Bundle, context: Context) {
        Log.i("com.fennobex.analytics", "tap $event ($category) $parameters")
    }

    companion object {
        val default = EncriptaAnalytics()
    }
}
