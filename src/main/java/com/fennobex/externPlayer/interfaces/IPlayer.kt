/*
 * The contract that the player view, its controls and the ad managers rely on. It covers
 * transport, seeking, fill mode, bitrate and line limits, track lists, and picture-in-picture.
 */
package com.fennobex.externPlayer.interfaces

import android.app.Activity
import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.fennobex.externPlayer.models.AudioOrSubtitleOption
import com.fennobex.externPlayer.models.PlayerModels
import com.fennobex.externPlayer.models.VideoOption

/** A player as its view and controls use it: transport, seeking, tracks and picture-in-picture. */
interface IPlayer {
    /**
     * Two sets of controls, one for content and one for ads; showAdsControl switches to the ad
     * set.
     */
    var controls: IControls?
    var adsControls: IControls?

    fun play()
    fun fastForward()
    fun rewind()
    /**
     * showControls defaults to true; the ad managers pass false so that ads pause without showing
     * the controls.
     */
    fun pause(showControls: Boolean = true)
    fun showAdsControl(showControls: Boolean)
    fun stop()
    fun currentStatus(): PlayerModels.PlayerStatus

    /**
     * Three ways to seek: to a fraction, by a relative offset, or to an absolute second. The ad
     * code converts IMA's milliseconds into the absolute form.
     */
    fun seekToPercentage(percentage: Double)
    fun skipBySeconds(seconds: Double)
    fun seekToSeconds(seconds: Double)

    fun setFillMode(fillMode: Int)
    fun isPlaying(): Boolean
    val isPlayingInPiP: Boolean
    fun currentFillMode(): Int

    fun currentVerticalLineLimit(): Int?
    fun currentBitrate(): Double
    fun currentVerticalLineCount(): Int?
    fun setVerticalLineLimit(verticalLineLimit: Int?)

    fun availableVideoStreams(): List<VideoOption>
    fun subtitles(): List<AudioOrSubtitleOption>
    fun audioOptions(): List<AudioOrSubtitleOption>
    fun currentlySelectedSubtitle(): AudioOrSubtitleOption
    fun currentlySelectedAudioOption(): AudioOrSubtitleOption

    /**
     * Nullable; the ad managers read null as 0 and treat a duration of zero or less as not ready.
     */
    fun contentDuration(): Long?
    fun currentPosition(): Long?
    fun currentAdjustedPosition(): Long?

    fun isPictureInPictureSupported(context: Context): Boolean
    fun popPictureInPicture(activity: Activity)

    fun selectSubtitle(subtitleLanguage: AudioOrSubtitleOption?, hasZoom: Boolean, subtitleConfiguration: MediaItem.SubtitleConfiguration?)
    fun selectAudio(audioLanguage: AudioOrSubtitleOption?)

    fun exoPlayer(): Player?
    fun versionString(): String?
}
