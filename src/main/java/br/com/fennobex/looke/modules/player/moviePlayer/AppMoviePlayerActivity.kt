/*
 * Shows a movie using the shared MoviePlayerActivity with this app's layout and media source.
 * onCreate inflates the binding, copies its views into inherited fields and builds a
 * MediaSourceHelper; onResume then hands MainActivity's media number to onAfterCreate.
 */
package br.com.fennobex.looke.modules.player.moviePlayer

import android.os.Bundle

import br.com.fennobex.looke.databinding.ActivityPlayerBinding
import br.com.fennobex.looke.modules.player.MediaSourceHelper
import br.com.fennobex.looke.specifics.mainActivity.MainActivity

import com.fennobex.deviceIdentityManager.DeviceIdentityManager
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.ottvs.OTTVS
import com.fennobex.player.moviePlayer.MoviePlayerActivity
import com.fennobex.widevine.Widevine

class AppMoviePlayerActivity: MoviePlayerActivity() {
    private val binding: ActivityPlayerBinding by lazy {
        ActivityPlayerBinding.inflate(layoutInflater)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        nextMediaBtnContainer = binding.nextMediaBtnContainer
        nextMediaTxt = binding.nextMediaCountText
        nextMediaBtn = binding.nextMediaBtn
        playerView = binding.playerView
        controls = binding.controls
        warningRating = binding.warningRating

        // A missing current user id falls back to 0.
        mediaSourceHelper = MediaSourceHelper(
            context = this,
            userId = OTTVS.currentUserId ?: 0,
            deviceId  = DeviceIdentityManager.default().identifierWithTime(context = this),
            cryptographyKey = EncriptaCrypto.defaultKey(),
            widevineEnvironment = Widevine.environment
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first; a media number of 42 is passed as "42".
        onAfterCreate(MainActivity.mediaNumber.toString())
    }

    override fun playerViewLimitLoadAttempts() {
        super.playerViewLimitLoadAttempts()
        // recreate() rebuilds the activity, so onCreate and onResume run again.
        recreate()
    }
}
