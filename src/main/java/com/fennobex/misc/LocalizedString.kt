package com.fennobex.misc

import android.content.Context

/** The app's string resource named [id]; the name itself when there is no such string. */
fun LocalizedString(id: String, context: Context): String {
    val resId = context.resources.getIdentifier(id, "string", context.packageName)
    return if (resId != 0) context.getString(resId) else id
}
