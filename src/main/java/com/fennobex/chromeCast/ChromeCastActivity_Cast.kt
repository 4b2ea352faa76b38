/*
 * Extension functions on ChromeCastActivity that start playback of an on-demand item or a live
 * channel on the connected Cast device. Both first show the title and cover, return early when
 * there is no current cast session, and register the periodic time observer. Only when sendMessage
 * is set do they send JSON messages over the activity's custom namespace and then load the stream
 * through the session's RemoteMediaClient. The license message carries a URL built from
 * Widevine.environment.baseURL, using the user id and a device identifier that are each encrypted
 * with EncriptaCrypto and hex-encoded. On-demand media loads as buffered DASH from a saved
 * position, and live loads as HLS from 0.
 */
package com.fennobex.chromeCast

import android.net.Uri
import android.util.Log
import com.fennobex.deviceIdentityManager.DeviceIdentityManager
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.misc.loadUrl
import com.fennobex.ottvs.OTTVS
import com.fennobex.widevine.Widevine
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage

import org.json.JSONObject

/**
 * currentMedia is assigned only after a cast session is confirmed, so a call made without a
 * session leaves the previous value in place.
 */
internal fun ChromeCastActivity.playPlayableMedia(playableMedia: ChromeCastModels.PlayableMediaViewModel) {
    titleTxt?.text = playableMedia.title

    // takeIf lets only a non-null, non-empty URL reach loadUrl, so a null or empty URL leaves the
    // cover view unchanged.
    playableMedia.coverImageURL.takeIf { !it.isNullOrEmpty() }?.let {
        coverImageView?.loadUrl(this, it)
    }

    val castSession = castContext?.sessionManager?.currentCastSession

    // Without a session the title and cover are still updated, but nothing is sent or loaded.
    if (castSession == null) return

    currentMedia = playableMedia

    // Add Periodic Time Observer
    addPeriodicTimeObserver(this)

    if (sendMessage) {
        val encriptaCrypto = EncriptaCrypto()
        val deviceId = DeviceIdentityManager.default().identifierWithTime(this)

        // OTTVS.currentUserId must be set here, because the !! throws a NullPointerException
        // otherwise; the same applies if the hex conversion returns null.
        val userEncryptedData = encriptaCrypto.byteArrayToHex(encriptaCrypto.encrypt(OTTVS.currentUserId!!.toString()))!!
        val deviceEncryptedData = encriptaCrypto.byteArrayToHex(encriptaCrypto.encrypt(deviceId))!!

        // baseURL serves as the format string, and the encrypted user and device hex strings fill
        // its placeholders in that order.
        val currentToken = String.format(
            Widevine.environment.baseURL,
            userEncryptedData,
            deviceEncryptedData
        )
        val licenseObj = hashMapOf(
            "type" to "license",
            "value" to "$currentToken&deviceType=Android"
        )
        val customDataObj = hashMapOf(
            "type" to "customData",
            "value" to ""
        )

        val userIdObj = hashMapOf(
            "type" to "userId",
            "value" to OTTVS.currentUserId.toString()
        )

        val mediaIdObj = hashMapOf(
            "type" to "mediaId",
            "value" to playableMedia.id.toString()
        )

        // The four messages go out in this order, all on the same namespace, which must be
        // non-null, and all before the media is loaded.
        castSession.sendMessage(namespace!!, JSONObject(licenseObj).toString())
        castSession.sendMessage(namespace!!, JSONObject(customDataObj).toString())
        castSession.sendMessage(namespace!!, JSONObject(userIdObj).toString())
        castSession.sendMessage(namespace!!, JSONObject(mediaIdObj).toString())

        val mediaClient = castSession.remoteMediaClient

        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, playableMedia.title)

        playableMedia.coverImageURL?.let {
            val imageUrl = Uri.parse(it)
            mediaMetadata.addImage(WebImage(imageUrl))
        }

        val mediaInfo =
            MediaInfo.Builder(playableMedia.streamURL)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml")
                .setMetadata(mediaMetadata)
                .setCustomData(JSONObject(mapOf(
                        "u" to OTTVS.currentUserId,
                        "p" to 0,
                        "m" to playableMedia.id
                )))
                .build()

        // currentMedia was just set to playableMedia, so this is playableMedia.lastPosition when
        // present; viewModel.lastPosition is used only when that is null.
        val position = currentMedia?.lastPosition?.toLong() ?: viewModel.lastPosition.toLong()



        val options = MediaLoadOptions.Builder()
            .setPlayPosition(position)
            .setAutoplay(true)
            .build()

        // The status listener only logs the status code of the load request.
        mediaClient?.load(mediaInfo, options)?.addStatusListener {
            Log.i("com.fennobex.log", "Status: ${it.statusCode}")
        }
    }
}

/**
 * Unlike playPlayableMedia, this path never updates currentMedia.
 */
internal fun ChromeCastActivity.playPlayableLive(playableLive: ChromeCastModels.PlayableLive) {
    titleTxt?.text = playableLive.title

    playableLive.coverImageURL.takeIf { !it.isNullOrEmpty() }?.let {
        coverImageView?.loadUrl(this, it)
    }

    val castSession = castContext?.sessionManager?.currentCastSession

    if (castSession == null) return

    // Add Periodic Time Observer
    addPeriodicTimeObserver(this)

    if (sendMessage) {
        val encriptaCrypto = EncriptaCrypto()
        // The live path uses identifier, whereas on-demand playback uses identifierWithTime.
        val deviceId = DeviceIdentityManager.default().identifier(this)

        val userEncryptedData = encriptaCrypto.byteArrayToHex(encriptaCrypto.encrypt(OTTVS.currentUserId!!.toString()))!!
        val deviceEncryptedData = encriptaCrypto.byteArrayToHex(encriptaCrypto.encrypt(deviceId))!!

        val currentToken = String.format(
            Widevine.environment.baseURL,
            userEncryptedData,
            deviceEncryptedData
        )
        val licenseObj = hashMapOf(
            "type" to "license",
            "value" to "$currentToken&deviceType=Android"
        )
        val customDataObj = hashMapOf(
            "type" to "customData",
            "value" to ""
        )

        // Live playback sends only the license and customData messages, with no userId or mediaId
        // message.
        castSession.sendMessage(namespace!!, JSONObject(licenseObj).toString())
        castSession.sendMessage(namespace!!, JSONObject(customDataObj).toString())

        val mediaClient = castSession.remoteMediaClient

        // The live metadata carries only the title, and no cover image is attached to it.
        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, playableLive.title)

        val mediaInfo =
            MediaInfo.Builder(playableLive.streamURL)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("application/x-mpegURL")
                .setMetadata(mediaMetadata)
                .setCustomData(JSONObject(mapOf(
                    "u" to OTTVS.currentUserId,
                    "p" to 0,
                    "m" to playableLive.id
                )))
                .build()

        // Live streams always start at position 0 rather than at a saved position.
        val options = MediaLoadOptions.Builder()
            .setPlayPosition(0)
            .setAutoplay(true)
            .build()

        mediaClient?.load(mediaInfo, options)?.addStatusListener {
            Log.i("com.fennobex.log", "Status: ${it.statusCode}")
        }
    }
}
