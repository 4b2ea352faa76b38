/*
 * Custom control bar for the movie player: it inflates player_custom_controls into itself, binds
 * each view to the matching field inherited from PlayerControls, then calls onAfterCreate.
 */
package br.com.fennobex.looke.modules.player.moviePlayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import br.com.fennobex.looke.R

import com.fennobex.player.moviePlayer.controls.PlayerControls

class AppMoviePlayerControls: PlayerControls {
    /**
     * Kotlin runs this block after the PlayerControls constructor and before the empty constructor
     * body, so views are bound before onAfterCreate runs.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.player_custom_controls, this)

        setupView()

        onAfterCreate()
    }

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs) {
    }

    /**
     * Each ID must exist in player_custom_controls, since findViewById searches only this view's
     * own subtree.
     */
    private fun setupView() {
        constraintLayout = findViewById(R.id.constraintLayout)
        titleTxt = findViewById(R.id.titleTxt)
        timeElapsedTextView = findViewById(R.id.timeElapsedTextView)
        timeRemainingTextView = findViewById(R.id.timeRemainingTextView)
        buttonPlayPause = findViewById(R.id.buttonPlayPause)
        buttonBackTenSeconds = findViewById(R.id.buttonBackTenSeconds)
        buttonSkipTenSeconds = findViewById(R.id.buttonSkipTenSeconds)
        buttonAudioAndSubtitles = findViewById(R.id.buttonAudioAndSubtitles)
        progressBar = findViewById(R.id.progressBar)
        seekBar = findViewById(R.id.seekBar)
        videoSizeTxt = findViewById(R.id.videoSizeTxt)
        buttonPiP = findViewById(R.id.buttonPiP)
        buttonBack = findViewById(R.id.buttonBack)
        mediaRouteButton = findViewById(R.id.mediaRouteButton)
    }
}
