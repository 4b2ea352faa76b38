package com.fennobex.externPlayer

import android.net.Uri
import androidx.media3.exoplayer.source.MediaSource

/** Builds the media3 sources the player plays; the app supplies it (with its DRM settings). */
interface MediaSourceHelperInterface {
    fun createHLSMediaSource(uri: Uri, id: Int, encrypted: Boolean, live: Boolean, onComplete: ((error: Error) -> Unit)?): MediaSource

    fun createDASHMediaSource(uri: Uri, id: Int, encrypted: Boolean, live: Boolean, playableOffline: Boolean, onComplete: ((error: Error) -> Unit)?): MediaSource

    fun createProgressiveMediaSource(uri: Uri): MediaSource
}
