/*
 * Shows and hides an overlay of playback controls, and passes taps on them to the IPlayer it is
 * given. onAfterCreate must run after the subclass has set the views, because it attaches the
 * listeners to whichever views are set at that moment. The player reports progress back through
 * the IControls methods. While the user drags the bar, isSeeking blocks those progress updates, so
 * the thumb does not jump back. A single main-thread handler and the hide runnable control the
 * overlay; each show cancels the pending hide before it schedules a new one.
 */
package com.fennobex.player.moviePlayer.controls

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.mediarouter.app.MediaRouteButton
import com.fennobex.externPlayer.interfaces.IControls
import com.fennobex.externPlayer.interfaces.IPlayer
import com.fennobex.externPlayer.models.AudioOrSubtitleOption
import com.fennobex.player.R
import com.fennobex.player.moviePlayer.controls.customComponents.AnimatedPlayButton
import java.util.Locale

/**
 * The player's controls over the picture: title, play/pause, 10 s back and forward, the position
 * bar with elapsed and remaining time, the video height, subtitles and audio, picture-in-picture
 * and back. The app's subclass sets the views, then calls [onAfterCreate]. A tap on the screen
 * shows them; they hide after [HIDE_DELAY_MS] unless paused.
 */
open class PlayerControls(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), IControls {
    /**
     * The container that the hide runnable makes invisible and show makes visible again.
     */
    var constraintLayout: ConstraintLayout? = null
    var titleTxt: TextView? = null
    var timeElapsedTextView: TextView? = null
    var timeRemainingTextView: TextView? = null
    var buttonPlayPause: AnimatedPlayButton? = null
    var buttonBackTenSeconds: ImageView? = null
    var buttonSkipTenSeconds: ImageView? = null
    var buttonAudioAndSubtitles: Button? = null
    var progressBar: ProgressBar? = null
    var seekBar: SeekBar? = null
    var videoSizeTxt: TextView? = null
    var buttonPiP: ImageView? = null
    var buttonBack: ImageView? = null
    var mediaRouteButton: MediaRouteButton? = null

    /** The player these controls drive; the player screen sets it. Picture-in-picture shows where the device has it. */
    var player: IPlayer? = null
        set(value) {
            field = value
            buttonPiP?.visibility = if (value?.isPictureInPictureSupported(context) == true) View.VISIBLE else View.GONE
        }

    private val hideHandler = Handler(Looper.getMainLooper())
    private val hide = Runnable { constraintLayout?.visibility = View.INVISIBLE }
    /**
     * True from the start to the end of a drag on the bar.
     */
    private var isSeeking = false

    open fun onAfterCreate() {
        buttonPlayPause?.setOnClickListener {
            val player = player ?: return@setOnClickListener
            // When no player is set, the tap does nothing.
            if (player.isPlaying()) player.pause(true) else player.play()
        }
        // A skip restarts the hide timer, so the controls stay up for another HIDE_DELAY_MS after
        // it.
        buttonBackTenSeconds?.setOnClickListener { player?.skipBySeconds(-10.0); hideWithTimer() }
        buttonSkipTenSeconds?.setOnClickListener { player?.skipBySeconds(10.0); hideWithTimer() }
        buttonAudioAndSubtitles?.setOnClickListener { showSubtitleOptions() }
        buttonPiP?.setOnClickListener { (context as? Activity)?.let { player?.popPictureInPicture(it) } }
        buttonBack?.setOnClickListener { (context as? Activity)?.finish() }
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Holding the bar cancels the pending hide, so the controls stay up while
                // dragging.
                isSeeking = true
                hideHandler.removeCallbacks(hide)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                // The bar position becomes a fraction: progress 250 with a max of 1000 seeks to
                // 0.25 of the media.
                player?.seekToPercentage(seekBar.progress.toDouble() / seekBar.max)
                hideWithTimer()
            }
        })
        // A tap on the picture shows the controls, a tap on the shown controls hides them.
        setOnClickListener { if (constraintLayout?.visibility == View.VISIBLE) hide.run() else hideWithTimer() }
    }

    /** Subtitles to choose ("none" first); with more than one audio, a button leads to the audio choice. */
    private fun showSubtitleOptions() {
        // The list shifts by one because "none" sits at index 0. Choosing index 0 passes
        // getOrNull(-1), which is null; index 2 passes subtitles[1].
        val player = player ?: return
        val subtitles = player.subtitles()
        val audios = player.audioOptions()
        val builder = AlertDialog.Builder(context)
            .setTitle(R.string.textSubtitleOptions)
            .setItems((listOf(context.getString(R.string.textNone)) + subtitles.map { it.displayName }).toTypedArray()) { _, which ->
                player.selectSubtitle(subtitles.getOrNull(which - 1), false, null)
            }
        // The audio button appears only when there are at least two audio options to choose from.
        if (audios.size > 1) builder.setNeutralButton(R.string.textAudioOptions) { _, _ -> showAudioOptions(audios) }
        builder.show()
    }

    private fun showAudioOptions(audios: List<AudioOrSubtitleOption>) {
        AlertDialog.Builder(context)
            .setTitle(R.string.textAudioOptions)
            .setItems(audios.map { it.displayName }.toTypedArray()) { _, which -> player?.selectAudio(audios[which]) }
            .show()
    }

    override fun setLoading(isLoading: Boolean) {
        progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun setCurrentTitle(title: String) {
        titleTxt?.text = title
    }

    /** A live stream has no position: the bar, the times and the skips are hidden. */
    override fun setLiveStreaming(isLive: Boolean) {
        // When the stream is live, these views are hidden; otherwise they are shown again.
        val visibility = if (isLive) View.GONE else View.VISIBLE
        listOf(seekBar, timeElapsedTextView, timeRemainingTextView, buttonBackTenSeconds, buttonSkipTenSeconds)
            .forEach { it?.visibility = visibility }
    }

    override fun updateCurrentTime(percentage: Double) {
        val seekBar = seekBar ?: return
        // Updates are ignored during a drag and when the fraction is NaN; 0.25 with a max of 1000
        // sets the progress to 250.
        if (!isSeeking && !percentage.isNaN()) seekBar.progress = (percentage * seekBar.max).toInt()
    }

    override fun updateCurrentTime(remainingSeconds: Double, elapsedSeconds: Double) {
        // A NaN or negative remaining time leaves the old texts in place.
        if (remainingSeconds < 0 || remainingSeconds.isNaN()) return
        timeElapsedTextView?.text = format(elapsedSeconds)
        timeRemainingTextView?.text = "-" + format(remainingSeconds)
        // The video height is shown as, for example, "720p".
        player?.currentVerticalLineCount()?.let { videoSizeTxt?.text = "${it}p" }
    }

    private fun format(seconds: Double): String {
        // The seconds are cut to whole numbers, so 3725.9 formats as 01:02:05.
        val total = seconds.toLong()
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60)
    }

    /**
     * Shows the controls and schedules them to hide.
     */
    override fun hideWithTimer() = show(true)

    /**
     * With autoHide false, the controls stay up until a tap hides them.
     */
    override fun show(autoHide: Boolean) {
        constraintLayout?.visibility = View.VISIBLE
        hideHandler.removeCallbacks(hide)
        if (autoHide) hideHandler.postDelayed(hide, HIDE_DELAY_MS)
    }

    companion object {
        /**
         * The controls hide after 5 seconds.
         */
        const val HIDE_DELAY_MS = 5000L
    }
}
