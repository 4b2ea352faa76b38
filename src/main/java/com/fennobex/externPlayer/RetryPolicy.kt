package com.fennobex.externPlayer

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy

/** The sources' load-error handling: each failed load is retried up to [RETRY_COUNT] times. */
class RetryPolicy : DefaultLoadErrorHandlingPolicy(RETRY_COUNT) {
    companion object {
        const val RETRY_COUNT = 5
    }
}
