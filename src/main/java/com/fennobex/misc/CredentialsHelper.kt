package com.fennobex.misc

import android.content.Context

/** The stored sign-in ("credentials.storage": encrypted username and password, and sourceId). */
object CredentialsHelper {
    fun removeCredentials(context: Context?) {
        context?.getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)?.edit()
            ?.remove("username")?.remove("password")?.remove("sourceId")?.commit()
    }
}
