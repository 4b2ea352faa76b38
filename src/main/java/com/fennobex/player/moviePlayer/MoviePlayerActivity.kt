package com.fennobex.player.moviePlayer

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.fennobex.encriptaHeartbeater.EncriptaHeartbeater
import com.fennobex.externPlayer.MediaSourceHelperInterface
import com.fennobex.externPlayer.PlayerView
import com.fennobex.externPlayer.PlayerViewDelegate
import com.fennobex.externPlayer.models.PlayerModels
import com.fennobex.ottvs.OTTVS
import com.fennobex.player.R
import com.fennobex.player.moviePlayer.controls.PlayerControls

/**
 * The movie player screen. The app's subclass sets the views and the media source helper; then
 * [onAfterCreate] starts what the intent asks for: extra "source" (a [MoviePlayerViewModel.Source],
 * MEDIA when absent) and extra "targetId" (the media, live event or channel id; the argument when
 * absent). While a media or live stream plays, the heartbeat keeps its screen on the server; an
 * episode offers the next one near its end and starts it when it ends.
 */
open class MoviePlayerActivity : AppCompatActivity(), PlayerViewDelegate {
    var nextMediaBtnContainer: View? = null
    var nextMediaTxt: TextView? = null
    var nextMediaBtn: View? = null
    var playerView: PlayerView? = null
    var controls: PlayerControls? = null
    var warningRating: View? = null
    var mediaSourceHelper: MediaSourceHelperInterface? = null

    internal val viewModel: MoviePlayerViewModel by viewModels()

    private var isBound = false
    private var errorDialog: AlertDialog? = null

    /**
     * Joins the views to the player once, then loads the intent's content the first time; later
     * calls (every resume) leave the playback as it is.
     */
    open fun onAfterCreate(targetId: String) {
        if (!isBound) bind()
        if (viewModel.targetId != null) return
        viewModel.source = intent.getSerializableExtra("source") as? MoviePlayerViewModel.Source ?: MoviePlayerViewModel.Source.MEDIA
        viewModel.targetId = intent.getStringExtra("targetId") ?: targetId
        viewModel.fetchContent(this)
    }

    private fun bind() {
        isBound = true
        val playerView = playerView ?: return
        playerView.delegate = this
        playerView.mediaSourceHelper = mediaSourceHelper
        playerView.player?.controls = controls
        controls?.player = playerView.player
        val exoPlayer = playerView.player?.exoPlayer()
        // A refused licence shows at once, before the renderer meets the missing keys.
        (exoPlayer as? ExoPlayer)?.addAnalyticsListener(object : AnalyticsListener {
            override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: Exception) = showError(null)
        })
        exoPlayer?.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) = showError(null)

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                controls?.buttonPlayPause?.setIsPlaying(isPlaying)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) controls?.setLoading(false)
            }
        })
        viewModel.currentPlayerParameters.observe(this) { playerView.prepare(it) }
        viewModel.error.observe(this) { it?.let { error -> showError(error.message) } }
    }

    /** The error dialog with [message] (the playback's own when null); its button closes the screen. */
    private fun showError(message: String?) {
        if (errorDialog?.isShowing == true) return
        controls?.setLoading(false)
        errorDialog = AlertDialog.Builder(this)
            .setTitle(R.string.textCouldntPlayTitle)
            .setMessage(message ?: getString(R.string.textCouldntPlayDescription))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .show()
    }

    override fun onPause() {
        super.onPause()
        if (!isInPictureInPictureMode) playerView?.player?.pause(true)
    }

    override fun onDestroy() {
        if (isFinishing) EncriptaHeartbeater.default.dettach()
        // A new screen (after recreate) watches for the next episode itself.
        viewModel.hasNextMediaObserver = false
        playerView?.release()
        super.onDestroy()
    }

    override fun playerViewDidReceiveError(playerView: PlayerView, error: PlayerModels.Error) = showError(null)

    /** Called after repeated load errors; the app's subclass restarts the screen. */
    override fun playerViewLimitLoadAttempts() {
    }

    override fun playerViewDidReceiveAssetCreationError(playerView: PlayerView, error: Error) = showError(error.message)

    /** Each buffering shows the loading indicator until the player is ready again. */
    override fun playerViewDidReceivePlaybackError(playerView: PlayerView, error: PlayerModels.Error) {
        if (error == PlayerModels.Error.PLAYBACK_STALLED) controls?.setLoading(true)
    }

    override fun playerViewDidReceivedMedia() {
    }

    override fun playerViewDidStopMedia(playerView: PlayerView) {
    }

    /** A media or live stream keeps its screen on the server while it plays; an episode watches for the next one. */
    override fun playerViewDidStartMedia(playerView: PlayerView) {
        val parameters = viewModel.currentPlayerParameters.value ?: return
        val userId = OTTVS.currentUserId
        when (viewModel.source) {
            MoviePlayerViewModel.Source.MEDIA, MoviePlayerViewModel.Source.LIVE_EVENT, MoviePlayerViewModel.Source.LIVE_EVENT_GRID ->
                if (userId != null) EncriptaHeartbeater.default.attach(userId, parameters.playableMedia?.id, parameters.playableLive?.id) {
                    playerView.player?.stop()
                    showError(getString(R.string.textMaximumConcurrencyReached))
                }
            else -> EncriptaHeartbeater.default.dettach()
        }
        addNextMediaTimeObserver()
    }

    /** At the end, the next episode when one is queued; else the screen closes. */
    override fun startNextMovie() {
        if (viewModel.enqueuedMediaId != null) {
            viewModel.hasFetchedNextMedia = false
            viewModel.hasShowedNextMediaButton = false
            playNextMedia()
        } else {
            finish()
        }
    }
}
