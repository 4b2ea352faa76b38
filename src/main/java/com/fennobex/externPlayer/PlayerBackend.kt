/*
 * Wraps an ExoPlayer attached to a PlayerView and exposes playback, seeking, track lists and
 * picture-in-picture through IPlayer. The constructor builds the player around one trackSelector,
 * bandwidth meter and buffer policy. A listener mirrors ExoPlayer states into playerStatus.
 * Fast-forward and rewind are self-reposting runnables on main-looper handlers, cancelled by play
 * or by the opposite direction. Track lists are read from the player's current track groups, and
 * the resolution cap, subtitle and audio choices are written back into the same trackSelector the
 * player uses.
 */
package com.fennobex.externPlayer

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.ui.PlayerView
import com.fennobex.externPlayer.interfaces.IControls
import com.fennobex.externPlayer.interfaces.IPlayer
import com.fennobex.externPlayer.models.AudioOrSubtitleOption
import com.fennobex.externPlayer.models.PlayerModels
import com.fennobex.externPlayer.models.VideoOption
import java.util.Locale

class PlayerBackend(
    private val playerLayer: PlayerView,
    val context: Context,
    private val initialBitrateEstimate: Long = PREFERRED_BITRATE
) : IPlayer {

    /**
     * Last value passed to setVerticalLineLimit, where null means no cap; the real cap lives in
     * trackSelector, and this field is only reported back by currentVerticalLineLimit.
     */
    private var verticalLineLimit: Int? = null
    override var controls: IControls? = null
    override var adsControls: IControls? = null

    /**
     * Scan multipliers from 0 to 4, where 0 means no scan is running; each tick skips 10 s times
     * the multiplier, so after three presses each second jumps 30 s.
     */
    private var fastForwardSpeed = 0
    private var rewindSpeed = 0
    private var fastForwardRunnable: Runnable? = null
    private var rewindRunnable: Runnable? = null

    /**
     * Both handlers post to the main looper, so scan ticks run on the same thread as the other
     * player calls.
     */
    private val fastForwardHandler = Handler(Looper.getMainLooper())
    private val rewindHandler = Handler(Looper.getMainLooper())

    /**
     * Set by popPictureInPicture to whether playback was running at the moment picture-in-picture
     * was requested.
     */
    private var playingInPiP = false

    private val trackSelector: DefaultTrackSelector = DefaultTrackSelector(context)
    private val bandwidthMeter: BandwidthMeter = DefaultBandwidthMeter.Builder(context)
        .setInitialBitrateEstimate(initialBitrateEstimate)
        .build()

    /**
     * Keeps between 10 s and 50 s buffered, starts playback once 2.5 s is loaded, and waits for 5
     * s after a rebuffer.
     */
    private val defaultLoadControl = DefaultLoadControl.Builder()
        .setBufferDurationsMs(
            MIN_BUFFER_MS,
            MAX_BUFFER_MS,
            BUFFER_FOR_PLAYBACK_MS,
            BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
        ).build()

    private var playerStatus = PlayerModels.PlayerStatus.READY

    /**
     * Read from the view on every access, so it is null whenever no player is attached, which is
     * why most calls use safe calls.
     */
    private val player
        get() = playerLayer.player

    companion object {
        const val MIN_BUFFER_MS = 10 * 1000
        const val MAX_BUFFER_MS = 50 * 1000
        const val BUFFER_FOR_PLAYBACK_MS = 2500
        const val BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5 * 1000

        /**
         * Initial bandwidth estimate of 2,000,000 bits per second, used until the meter has real
         * samples.
         */
        const val PREFERRED_BITRATE: Long = 2000000
    }

    init {
        // The selector, load control and meter are passed in so that later changes to
        // trackSelector act on the player that is actually playing.
        playerLayer.player = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setLoadControl(defaultLoadControl)
            .setBandwidthMeter(bandwidthMeter)
            .build()
            .apply {
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)

                        // Until the first callback arrives, currentStatus reports the initial
                        // READY.
                        playerStatus = when (playbackState) {
                            Player.STATE_IDLE -> PlayerModels.PlayerStatus.IDLE
                            Player.STATE_BUFFERING -> PlayerModels.PlayerStatus.BUFFERING
                            Player.STATE_READY -> PlayerModels.PlayerStatus.READY
                            Player.STATE_ENDED -> PlayerModels.PlayerStatus.ENDED
                            else -> PlayerModels.PlayerStatus.UNKNOWN
                        }
                    }
                })
            }
    }

    override fun play() {
        // Starting playback also cancels any running scan, so no queued tick keeps seeking after
        // playback resumes.
        player?.playWhenReady = true
        stopFastForward()
        stopRewind()
        controls?.hideWithTimer()
    }

    override fun fastForward() {
        // Scanning is done by repeated seeks on a paused player, not by raising the playback
        // speed.
        if (isPlaying()) {
            pause()
        }

        stopRewind()

        // At speed 4 further presses do nothing, and the running loop keeps its 40 s step.
        if (fastForwardSpeed < 4) {
            fastForwardSpeed += 1

            // The pending tick is removed before the runnable is replaced, so only one loop is
            // ever queued.
            fastForwardRunnable?.let {
                fastForwardHandler.removeCallbacks(it)
            }

            // The tick reads fastForwardSpeed when it runs and reposts through the field, so the
            // loop ends as soon as stopFastForward clears the field.
            fastForwardRunnable = Runnable {
                skipBySeconds(10.0 * fastForwardSpeed)

                fastForwardRunnable?.let {
                    fastForwardHandler.postDelayed(it, 1000)
                }
            }

            // A zero delay makes the first skip happen on the next pass of the main looper instead
            // of one second later.
            fastForwardRunnable?.let {
                fastForwardHandler.postDelayed(it, 0)
            }
        }
    }

    private fun stopFastForward() {
        // Speed is reset only when a runnable exists, which holds whenever a scan has started.
        fastForwardRunnable?.let { runnable ->
            fastForwardHandler.removeCallbacks(runnable)
            fastForwardSpeed = 0
            fastForwardRunnable = null
        }
    }

    private fun stopRewind() {
        rewindRunnable?.let { timeRunnable ->
            rewindHandler.removeCallbacks(timeRunnable)
            rewindSpeed = 0
            rewindRunnable = null
        }
    }

    /**
     * Mirror of fastForward with negative steps: the second press skips back 20 s every second.
     */
    override fun rewind() {
        if (isPlaying()) {
            pause()
        }

        stopFastForward()

        if (rewindSpeed < 4) {
            rewindSpeed += 1

            rewindRunnable?.let {
                rewindHandler.removeCallbacks(it)
            }

            rewindRunnable = Runnable {
                skipBySeconds(-10.0 * rewindSpeed)

                rewindRunnable?.let {
                    rewindHandler.postDelayed(it, 1000)
                }
            }

            rewindRunnable?.let {
                rewindHandler.postDelayed(it, 0)
            }
        }
    }

    override fun pause(showControls: Boolean) {
        // Only clears playWhenReady, so the media stays loaded, unlike stop, which moves the
        // player to the idle state.
        player?.playWhenReady = false

        if (showControls) {
            controls?.show(false)
        }
    }

    override fun showAdsControl(showControls: Boolean) {
        adsControls?.show(true)
    }

    override fun stop() {
        player?.stop()
    }

    override fun currentStatus(): PlayerModels.PlayerStatus {
        return playerStatus
    }

    override fun seekToPercentage(percentage: Double) {
        // The argument is a fraction of the duration, not a percent: 0.5 on 600,000 ms of content
        // seeks to 300,000 ms.
        player?.contentDuration?.times(percentage)?.let { player?.seekTo(it.toLong()) }
    }

    override fun skipBySeconds(seconds: Double) {
        // Negative seconds seek backward: from 30,000 ms, -20 seeks to 10,000 ms, with no clamping
        // done here.
        player?.currentPosition?.plus(seconds * 1000)?.let { player?.seekTo(it.toLong()) }
    }

    override fun seekToSeconds(seconds: Double) {
        // Seconds become milliseconds and the fractional part is cut off: 12.3456 seeks to 12,345
        // ms.
        player?.seekTo((seconds * 1000).toLong())
    }

    override fun setFillMode(fillMode: Int) {
        // fillMode is passed straight through as the PlayerView resize mode.
        playerLayer.resizeMode = fillMode
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    override val isPlayingInPiP: Boolean
        get() = playingInPiP

    override fun currentFillMode(): Int {
        return playerLayer.resizeMode
    }

    override fun currentVerticalLineLimit(): Int? {
        return verticalLineLimit
    }

    override fun currentBitrate(): Double {
        // Before a video format is known this returns 0.0; otherwise it returns the format's
        // bitrate field unchanged.
        val format = (player as? ExoPlayer)?.videoFormat ?: return 0.0
        return format.bitrate.toDouble()
    }


    override fun currentVerticalLineCount(): Int? {
        // Height in lines of the video format being played, or null before one is known.
        val format = (player as? ExoPlayer)?.videoFormat ?: return null
        return format.height
    }

    override fun setVerticalLineLimit(verticalLineLimit: Int?) {
        // Only the height is capped and the width stays unbounded; a null limit lifts the cap, and
        // 720 lets the selector pick tracks at most 720 lines tall.
        trackSelector.setParameters(
            trackSelector.parameters.buildUpon()
                .setMaxVideoSize(Int.MAX_VALUE, verticalLineLimit ?: Int.MAX_VALUE)
        )
        this.verticalLineLimit = verticalLineLimit
    }

    override fun availableVideoStreams(): List<VideoOption> {
        var videoOptions: List<VideoOption> = emptyList()
        val groups = playerLayer.player?.currentTracks?.groups!!

        for (i in groups.indices) {
            val group = groups[i]
            // A group is classed by the MIME type of its first format only.
            val trackFormat = group.getTrackFormat(0)

            //Check if group has video formats
            if (trackFormat.sampleMimeType?.startsWith("video/") == true) {
                //Iterate throw video formats inside the group
                for (index in 0 until group.length) {
                    //Get current format inside the group
                    val formatInsideGroup = group.getTrackFormat(index)

                    // Only a format whose height equals the one just before it is skipped, so
                    // heights 1080, 1080, 720 give two options but 1080, 720, 1080 give three.
                    if (index > 0 && formatInsideGroup.height == group.getTrackFormat(index - 1).height) {
                        continue
                    }

                    videoOptions = videoOptions + VideoOption(
                        bitrate = formatInsideGroup.bitrate,
                        height = formatInsideGroup.height
                    )
                }
            }
        }
        return videoOptions
    }

    override fun subtitles(): List<AudioOrSubtitleOption> {
        var subtitleList: List<AudioOrSubtitleOption> = emptyList()
        val groups = player?.currentTracks?.groups!!
        for (i in groups.indices) {
            // Group array for subtitles
            val group = groups[i]

            // Format from specified group
            val format = group.getTrackFormat(0)

            // Only WebVTT text groups are offered (parsed while extracted: cues from text/vtt).
            if (format.sampleMimeType == MimeTypes.TEXT_VTT || format.codecs == MimeTypes.TEXT_VTT) {
                // Only the part before the first hyphen is kept, so "en-US" becomes "en".
                val localeIdentifier = format.language?.let {
                    if (it.contains("-")) {
                        it.split("-").first()
                    } else {
                        it
                    }
                }

                // Unlabelled groups are numbered from the list size so far, so one added after a
                // single earlier entry is named "subtitle 2".
                val displayName = if (format.language == null) {
                    "subtitle ${subtitleList.size + 1}"
                } else {
                    // The name comes from the default locale, so "en" shows as "English" on an
                    // English device.
                    localeIdentifier?.let { Locale(it).displayName }
                }

                // Entries whose name is null are dropped, and value keeps the full tag such as
                // "en-US" for selectSubtitle.
                displayName?.capitalize()?.let {
                    subtitleList = subtitleList + AudioOrSubtitleOption(
                        displayName = it,
                        value = format.language
                    )
                }
            }
        }
        return subtitleList
    }

    override fun audioOptions(): List<AudioOrSubtitleOption> {
        var audioOptionsList: List<AudioOrSubtitleOption> = emptyList()
        val groups = player?.currentTracks?.groups!!

        for (i in groups.indices) {
            val group = groups[i]
            val trackFormat = group.getTrackFormat(0)

            //Audio sample mime types start with audio, and video ones with video.
            if (trackFormat.sampleMimeType?.startsWith("audio/") == true) {
                // Unlabelled audio gets a numbered name such as "audio 1", and its value stays
                // null.
                val localeIdentifier = if (trackFormat.language == null) {
                    "audio ${audioOptionsList.size + 1}"
                } else {
                    trackFormat.language?.let {
                        if (it.contains("-")) {
                            it.split("-").first()
                        } else {
                            it
                        }
                    }
                }

                val displayName = if (trackFormat.language == null) {
                    localeIdentifier
                } else {
                    localeIdentifier?.let { Locale(it).displayName }
                }

                displayName?.capitalize()?.let {
                    audioOptionsList = audioOptionsList + AudioOrSubtitleOption(
                        displayName = it,
                        value = trackFormat.language
                    )
                }
            }
        }
        return audioOptionsList
    }

    override fun currentlySelectedSubtitle(): AudioOrSubtitleOption {
        TODO("Not yet implemented")
    }

    override fun currentlySelectedAudioOption(): AudioOrSubtitleOption {
        TODO("Not yet implemented")
    }

    override fun contentDuration(): Long? {
        return player?.contentDuration
    }

    override fun currentPosition(): Long? {
        return player?.currentPosition
    }

    override fun currentAdjustedPosition(): Long? {
        val currentPlayer = (player as? ExoPlayer) ?: return currentPosition()
        val timeline = currentPlayer.currentTimeline

        // With an empty timeline there is no period offset to remove, so the raw position is
        // returned.
        if(timeline.isEmpty) return currentPosition()

        val window = Timeline.Window()
        timeline.getWindow(currentPlayer.currentWindowIndex, window)
        val period = timeline.getPeriod(currentPlayer.currentPeriodIndex, Timeline.Period())

        // Subtracts where the period starts in its window: at 65,000 ms with a period starting
        // 5,000 ms in, this returns 60,000.
        return currentPlayer.currentPosition - period.positionInWindowMs
    }

    override fun isPictureInPictureSupported(context: Context): Boolean {
        // Picture-in-picture exists only from API 24, so older devices report false without asking
        // the package manager.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context
                .packageManager
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        } else {
            false
        }
    }

    override fun popPictureInPicture(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Recorded before the switch so that isPlayingInPiP reflects the state on entry.
            playingInPiP = isPlaying()

            // Parameters such as aspect ratio need API 26; here the window is fixed at 16:9 with
            // no custom actions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mPictureInPictureParamsBuilder = PictureInPictureParams.Builder()
                val aspectRatio = Rational(16, 9)
                activity.enterPictureInPictureMode(
                    mPictureInPictureParamsBuilder.setActions(emptyList()).setAspectRatio(aspectRatio)
                        .build()
                )
            } else {
                // API 24 and 25 offer only the call without parameters.
                activity.enterPictureInPictureMode()
            }
        }
    }

    override fun selectSubtitle(
        subtitleLanguage: AudioOrSubtitleOption?,
        hasZoom: Boolean,
        subtitleConfiguration: MediaItem.SubtitleConfiguration?
    ) {
        // A null option only hides the subtitle view and leaves the track selection unchanged.
        if (subtitleLanguage == null) {
            playerLayer.subtitleView?.visibility = View.INVISIBLE
        } else {
            // The current media item is rebuilt with this one subtitle configuration in place of
            // any others; setMediaItem with false keeps the position, and prepare then play reload
            // it and resume playback even if it was paused.
            subtitleConfiguration?.let { config ->
                player?.currentMediaItem?.buildUpon()
                    ?.setSubtitleConfigurations(listOf(config))
                    ?.build()
                    ?.let { player?.setMediaItem(it, false) }

                // Prepare the player and start playing
                player?.prepare()
                player?.play()
            }

            // The full language tag from the option becomes the preferred text language, and the
            // selector picks the best match.
            trackSelector.setParameters(
                trackSelector.parameters
                    .buildUpon()
                    .setPreferredTextLanguage(subtitleLanguage.value)
            )

            playerLayer.subtitleView?.visibility = View.VISIBLE

            if (hasZoom) {
                playerLayer.subtitleView?.setPadding(0, 0, 0, 140)
            } else {
                playerLayer.subtitleView?.setPadding(0, 0, 0, 140)
            }
        }
    }

    override fun selectAudio(audioLanguage: AudioOrSubtitleOption?) {
        // Audio is chosen by language preference, so the selector picks the track that best
        // matches this tag.
        trackSelector.setParameters(
            trackSelector
                .parameters
                .buildUpon()
                .setPreferredAudioLanguage(audioLanguage!!.value)
        )
    }

    override fun exoPlayer(): Player? {
        return player
    }

    override fun versionString(): String? {
        return "1.1.0"
    }
}
