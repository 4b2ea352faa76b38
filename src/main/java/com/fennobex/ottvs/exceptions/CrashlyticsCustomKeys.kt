package com.fennobex.ottvs.exceptions

import android.util.Log

/** Keys that go with later crash reports (who signs in, how); as the reports, they go to the log. */
fun registerCrashlyticsCustomKeys(keys: Map<String, String>) {
    Log.i("com.fennobex.crash", keys.entries.joinToString { "${it.key}=${it.value}" })
}
