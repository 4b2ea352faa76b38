/*
 * Connects the activity_chrome_cast layout to the ChromeCastActivity base class. It passes the
 * play/pause button, seek and progress bars, audio/subtitle button, title, elapsed and remaining
 * times, cover image and a placeholder drawable to the base class's setters.
 */
package br.com.fennobex.looke.modules.chromeCast

import android.os.Bundle

import br.com.fennobex.looke.R

import com.fennobex.chromeCast.ChromeCastActivity

class AppChromeCastActivity : ChromeCastActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chrome_cast)

        setButtonPlayPause(findViewById(R.id.buttonPlayPause))
        setSeekBar(findViewById((R.id.seekBar)))
        setProgressBar(findViewById(R.id.progressBar))
        setButtonAudioAndSubtitles(findViewById(R.id.buttonAudioAndSubtitles))
        setTitleTxt(findViewById(R.id.titleTxt))
        setTimeElapsedTextView(findViewById(R.id.timeElapsedTextView))
        setTimeRemainingTextView(findViewById(R.id.timeRemainingTextView))
        setCoverImageView(findViewById(R.id.coverImageView))
        setPlaceholderId(R.drawable.placeholder_vertical)

        // Called last, so it runs only after every view and the placeholder have been handed to
        // the base class.
        onAfterCreate()
    }
}
