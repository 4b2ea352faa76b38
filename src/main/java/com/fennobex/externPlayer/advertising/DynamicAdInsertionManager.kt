/*
 * Connects IMA's server-side stream requests to the app's PlayerView. createAdsLoader pairs a
 * stream display container with the inner StreamPlayer, and IMA drives playback through that
 * player. loadUrl writes the address IMA returns onto the live item of params and prepares it on
 * the view. Progress, pause, resume, seek and ad-break calls go straight to playerView.player, so
 * they have no effect while it is null.
 */
package com.fennobex.externPlayer.advertising

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import com.fennobex.externPlayer.PlayerView
import com.fennobex.externPlayer.models.PlayerModels
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer

/**
 * Server-side (DAI) ads of a live stream with the IMA SDK: IMA answers the stream request with the
 * address of the stream with its ads, which the live video of [params] then plays on
 * [playerView].
 */
class DynamicAdInsertionManager(
    private val playerView: PlayerView,
    private val params: PlayerModels.PlayerParameters,
    private val context: Context
) {
    /** A loader for stream requests, shown in [container]; [akamaiTokenKey] goes with the stream's address. */
    fun createAdsLoader(container: ViewGroup, akamaiTokenKey: String?): AdsLoader {
        val sdkFactory = ImaSdkFactory.getInstance()
        // The display container wraps the StreamPlayer, which carries the token key.
        val displayContainer = ImaSdkFactory.createStreamDisplayContainer(container, StreamPlayer(akamaiTokenKey))
        return sdkFactory.createAdsLoader(context, sdkFactory.createImaSdkSettings(), displayContainer)
    }

    private inner class StreamPlayer(private val akamaiTokenKey: String?) : VideoStreamPlayer {
        private val callbacks = mutableListOf<VideoStreamPlayer.VideoStreamPlayerCallback>()

        override fun loadUrl(url: String, subtitles: List<HashMap<String, String>>?) {
            // When params has no live item, the URL is dropped and nothing is prepared.
            val live = params.playableLive ?: return
            // Picks & when the URL already has a query: "x.m3u8?a=1" becomes
            // "x.m3u8?a=1&hdnts=KEY", and "x.m3u8" becomes "x.m3u8?hdnts=KEY". Without a key, the
            // URL is used unchanged.
            val separator = if (url.contains('?')) "&" else "?"
            live.streamURL = Uri.parse(akamaiTokenKey?.let { "$url${separator}hdnts=$it" } ?: url)
            playerView.prepareLiveVideo(live)
        }

        override fun getContentProgress(): VideoProgressUpdate {
            val duration = playerView.player?.contentDuration() ?: 0L
            // A null player or a duration of zero or less reports VIDEO_TIME_NOT_READY instead of
            // a zero-length progress.
            return if (duration <= 0L) VideoProgressUpdate.VIDEO_TIME_NOT_READY
            else VideoProgressUpdate(playerView.player?.currentPosition() ?: 0L, duration)
        }

        /**
         * Always reports full volume.
         */
        override fun getVolume(): Int = 100
        /**
         * Pauses without showing the controls.
         */
        override fun pause() { playerView.player?.pause(false) }
        override fun resume() { playerView.player?.play() }
        /**
         * IMA passes milliseconds, while the player seeks in seconds: 90500 ms becomes 90.5.
         */
        override fun seek(timeMs: Long) { playerView.player?.seekToSeconds(timeMs / 1000.0) }
        /**
         * Only the start of an ad break reaches the player; the end of a break and the period
         * events do nothing.
         */
        override fun onAdBreakStarted() { playerView.player?.showAdsControl(true) }
        override fun onAdBreakEnded() = Unit
        override fun onAdPeriodStarted() = Unit
        override fun onAdPeriodEnded() = Unit
        override fun addCallback(callback: VideoStreamPlayer.VideoStreamPlayerCallback) { callbacks.add(callback) }
        override fun removeCallback(callback: VideoStreamPlayer.VideoStreamPlayerCallback) { callbacks.remove(callback) }
    }
}
