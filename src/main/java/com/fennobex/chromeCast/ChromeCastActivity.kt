package com.fennobex.chromeCast

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fennobex.chromeCast.ChromeCastModels.ChromeCastParameters
import com.fennobex.chromeCast.ChromeCastModels.Source
import com.fennobex.player.moviePlayer.controls.customComponents.AnimatedPlayButton
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import java.util.Locale

/**
 * The remote control of what plays on a Cast device. The app's subclass sets the views and the
 * placeholder, then [onAfterCreate] loads what the intent asks for: extra "source" (a
 * [ChromeCastModels.Source], MEDIA when absent) and extra "targetId" (the media, live event or
 * channel id). Once entitled and within the account's screens, the content goes to the receiver of
 * the connected cast session (ChromeCastActivity_Cast.kt); the screen then follows the receiver's
 * position, plays, pauses and seeks it, and sends the next episode when one ends. A session that
 * starts or resumes while the screen is open gets the held content again, from where it was.
 */
open class ChromeCastActivity : AppCompatActivity(), ChromeCastPlayerDelegate {
    internal var titleTxt: TextView? = null
    internal var coverImageView: ImageView? = null
    private var buttonPlayPause: AnimatedPlayButton? = null
    private var seekBar: SeekBar? = null
    private var progressBar: ProgressBar? = null
    private var buttonAudioAndSubtitles: View? = null
    private var timeElapsedTextView: TextView? = null
    private var timeRemainingTextView: TextView? = null
    private var placeholderId = 0

    fun setButtonPlayPause(view: AnimatedPlayButton?) { buttonPlayPause = view }
    fun setSeekBar(view: SeekBar?) { seekBar = view }
    fun setProgressBar(view: ProgressBar?) { progressBar = view }
    fun setButtonAudioAndSubtitles(view: View?) { buttonAudioAndSubtitles = view }
    fun setTitleTxt(view: TextView?) { titleTxt = view }
    fun setTimeElapsedTextView(view: TextView?) { timeElapsedTextView = view }
    fun setTimeRemainingTextView(view: TextView?) { timeRemainingTextView = view }
    fun setCoverImageView(view: ImageView?) { coverImageView = view }
    fun setPlaceholderId(id: Int) { placeholderId = id }

    internal val viewModel: ChromeCastActivityViewModel by viewModels()

    /** The Cast framework; null where the device has no Cast (no Google Play services). */
    internal var castContext: CastContext? = null
        private set

    /** The receiver's channel for the licence, the user and the media. */
    internal var namespace: String? = null
        private set

    /** True while the content the view model posts is still to be sent; a screen made again shows what the receiver has. */
    internal var sendMessage = false

    /** The media the receiver plays; the screen keeps its position there. */
    internal var currentMedia: ChromeCastModels.PlayableMediaViewModel? = null

    private val handler = Handler(Looper.getMainLooper())
    private var timeObserver: Runnable? = null
    private var isSeeking = false
    private var hasAskedForNextMedia = false
    private var errorDialog: AlertDialog? = null

    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession, sessionId: String) = sendAgain()
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = sendAgain()
        override fun onSessionStarting(session: CastSession) = Unit
        override fun onSessionStartFailed(session: CastSession, error: Int) = Unit
        override fun onSessionEnding(session: CastSession) = Unit
        override fun onSessionEnded(session: CastSession, error: Int) = Unit
        override fun onSessionResuming(session: CastSession, sessionId: String) = Unit
        override fun onSessionResumeFailed(session: CastSession, error: Int) = Unit
        override fun onSessionSuspended(session: CastSession, reason: Int) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        namespace = getString(R.string.cast_namespace)
        castContext = try {
            CastContext.getSharedInstance(this)
        } catch (e: RuntimeException) {
            null
        }
    }

    /** Joins the views to the receiver and loads the intent's content the first time. */
    open fun onAfterCreate() {
        if (placeholderId != 0) coverImageView?.setImageResource(placeholderId)
        // The receiver gets no text or audio tracks to choose from.
        buttonAudioAndSubtitles?.visibility = View.GONE
        buttonPlayPause?.setOnClickListener { remoteMediaClient()?.togglePlayback() }
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                remoteMediaClient()?.seek(MediaSeekOptions.Builder().setPosition(seekBar.progress.toLong()).build())
            }
        })
        viewModel.isLoading.observe(this) { if (it == true) progressBar?.visibility = View.VISIBLE }
        viewModel.currentChromeCastParameters.observe(this) { play(it) }
        viewModel.error.observe(this) { it?.let { error -> showError(error.message) } }
        castContext?.sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)

        if (viewModel.targetId != null) return
        viewModel.source = intent.getSerializableExtra("source") as? Source ?: Source.MEDIA
        viewModel.targetId = intent.getStringExtra("targetId")
        sendMessage = true
        viewModel.fetchContent(this)
    }

    private fun play(parameters: ChromeCastParameters) {
        progressBar?.visibility = View.GONE
        parameters.playableMedia?.let { playPlayableMedia(it) }
        parameters.playableLive?.let { playPlayableLive(it) }
        sendMessage = false
    }

    /** A receiver that has just joined gets the media from where it was (entitled again), or the live stream anew. */
    private fun sendAgain() {
        val parameters = viewModel.currentChromeCastParameters.value ?: return
        sendMessage = true
        if (parameters.playableMedia != null) viewModel.continueVideo(this) else viewModel.fetchContent(this)
    }

    private fun remoteMediaClient(): RemoteMediaClient? = castContext?.sessionManager?.currentCastSession?.remoteMediaClient

    /** Once a second: the receiver's state on the controls; near the end of an episode the next one is asked for, and sent when this one ends. */
    fun addPeriodicTimeObserver(context: Context) {
        timeObserver?.let(handler::removeCallbacks)
        hasAskedForNextMedia = false
        val observer = object : Runnable {
            override fun run() {
                remoteMediaClient()?.let { showState(it, context) }
                handler.postDelayed(this, PERIOD_MS)
            }
        }
        timeObserver = observer
        handler.postDelayed(observer, PERIOD_MS)
    }

    private fun showState(client: RemoteMediaClient, context: Context) {
        buttonPlayPause?.setIsPlaying(client.isPlaying)
        // A live stream has no position: the bar and the times are hidden.
        val positionVisibility = if (client.isLiveStream) View.GONE else View.VISIBLE
        listOf(seekBar, timeElapsedTextView, timeRemainingTextView).forEach { it?.visibility = positionVisibility }
        val duration = client.streamDuration
        val position = client.approximateStreamPosition
        if (client.isLiveStream || duration <= 0) return

        seekBar?.let { if (!isSeeking) { it.max = duration.toInt(); it.progress = position.toInt() } }
        timeElapsedTextView?.text = format(position)
        timeRemainingTextView?.text = "-" + format(duration - position)
        currentMedia?.lastPosition = position.toInt()

        if (!viewModel.shouldLoadNextMedia) return
        // The next episode is asked for 30 s before the end of one longer than a minute, and sent when it ends.
        if (duration > 60_000 && position > duration - 30_000 && !hasAskedForNextMedia) {
            hasAskedForNextMedia = true
            viewModel.fetchNextMedia()
        }
        if (client.playerState == MediaStatus.PLAYER_STATE_IDLE && client.idleReason == MediaStatus.IDLE_REASON_FINISHED) {
            viewModel.enqueuedMediaId?.let { playNextMedia(it, context) }
        }
    }

    private fun playNextMedia(mediaId: Int, context: Context) {
        viewModel.enqueuedMediaId = null
        viewModel.source = Source.MEDIA
        viewModel.targetId = mediaId.toString()
        sendMessage = true
        viewModel.fetchContent(context)
    }

    private fun format(milliseconds: Long): String {
        val total = milliseconds / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60)
    }

    /** The error dialog with [message] (a general one when null); its button closes the screen. */
    private fun showError(message: String?) {
        progressBar?.visibility = View.GONE
        if (errorDialog?.isShowing == true) return
        errorDialog = AlertDialog.Builder(this)
            .setTitle(R.string.textCouldntPlayTitle)
            .setMessage(message ?: getString(R.string.textCouldntPlayDescription))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .show()
    }

    override fun onDestroy() {
        timeObserver?.let(handler::removeCallbacks)
        castContext?.sessionManager?.removeSessionManagerListener(sessionListener, CastSession::class.java)
        super.onDestroy()
    }

    companion object {
        private const val PERIOD_MS = 1000L
    }
}
