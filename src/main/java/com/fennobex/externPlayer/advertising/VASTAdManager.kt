package com.fennobex.externPlayer.advertising

import android.content.Context
import androidx.media3.exoplayer.source.MediaSource
import com.fennobex.externPlayer.PlayerView
import com.fennobex.externPlayer.models.PlayerModels
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * Client-side (VAST) ads with the IMA SDK. The ad tag of [vastSettings] is requested when the
 * content source is handed over; IMA plays the ads in its own player over [playerView] and the
 * content pauses meanwhile. The loaded ads go to [adsLoadedListener] (which starts them and
 * listens to their events, [adEventListener]); a tag that brings no ads, or fails, goes to
 * [adErrorListener], which plays the content without ads.
 */
class VASTAdManager(
    private val playerView: PlayerView,
    private val vastSettings: PlayerModels.VASTSettings,
    adErrorListener: AdErrorEvent.AdErrorListener,
    adsLoadedListener: AdsLoader.AdsLoadedListener,
    adEventListener: AdEvent.AdEventListener,
    context: Context
) {
    private val sdkFactory = ImaSdkFactory.getInstance()
    private val adsLoader: AdsLoader = sdkFactory.createAdsLoader(
        context,
        sdkFactory.createImaSdkSettings(),
        ImaSdkFactory.createAdDisplayContainer(playerView, ImaSdkFactory.createSdkOwnedPlayer(context, playerView))
    )

    init {
        adsLoader.addAdErrorListener(adErrorListener)
        adsLoader.addAdsLoadedListener(adsLoadedListener)
        // The content gives way to the ads while they play.
        adsLoader.addAdsLoadedListener { loaded ->
            loaded.adsManager?.addAdEventListener { event ->
                when (event.type) {
                    AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> playerView.player?.pause(false)
                    AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> playerView.player?.play()
                    else -> Unit
                }
            }
        }
    }

    /** Requests the ads for the content of [mediaSource], which plays as it is between them. */
    fun createAdsMediaSource(mediaSource: MediaSource): MediaSource? {
        val request = sdkFactory.createAdsRequest()
        request.adTagUrl = vastSettings.url
        request.setContentProgressProvider {
            val duration = playerView.player?.contentDuration() ?: 0L
            if (duration <= 0L) VideoProgressUpdate.VIDEO_TIME_NOT_READY
            else VideoProgressUpdate(playerView.player?.currentPosition() ?: 0L, duration)
        }
        adsLoader.requestAds(request)
        return mediaSource
    }
}
