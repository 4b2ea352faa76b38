/*
 * Extension functions on MoviePlayerActivity run the next-media flow. A next item is requested
 * only when there is a current media id and a logged-in user. A button then fades in and shows the
 * view model's countdown. When the button is used, the current playback stops and the content
 * reloads with the enqueued id. The time observer reads hasFetchedNextMedia and
 * hasShowedNextMediaButton so that neither step repeats.
 */
package com.fennobex.player.moviePlayer

import android.view.View
import com.fennobex.encriptaHeartbeater.EncriptaHeartbeater
import com.fennobex.ottvs.OTTVS

internal fun MoviePlayerActivity.fetchNextMediaId() {
    val playerParameters = viewModel.currentPlayerParameters.value ?: return

    if (playerParameters.playableMedia == null || playerParameters.playableMedia?.id == null)
        return

    if (OTTVS.currentUserId == null) return

    viewModel.fetchNextMedia()
    viewModel.hasFetchedNextMedia = true
}

internal fun MoviePlayerActivity.presentNextMediaButton() {
    if (viewModel.enqueuedMediaId == null) return

    if (nextMediaBtn == null) return

    nextMediaBtnContainer?.alpha = 0f
    nextMediaBtnContainer?.visibility = View.VISIBLE
    nextMediaBtnContainer?.bringToFront()

    nextMediaBtnContainer?.animate()?.alpha(1f)?.setDuration(500)

    viewModel.countdown.observe(this) {
        nextMediaTxt?.text = it.toString()
    }

    viewModel.hasShowedNextMediaButton = true

    nextMediaBtnContainer?.setOnClickListener {
        // Both flags are reset so that addNextMediaTimeObserver can run again for the media about
        // to play, since its loop ends once the button has been shown.
        viewModel.hasFetchedNextMedia = false
        viewModel.hasShowedNextMediaButton = false
        playNextMedia()
    }

    nextMediaBtnContainer?.requestFocus()
}

internal fun MoviePlayerActivity.playNextMedia() {
    if (viewModel.enqueuedMediaId != null && nextMediaBtn != null) {
        nextMediaBtnContainer?.alpha = 0f
        nextMediaBtnContainer?.visibility = View.INVISIBLE
    }

    EncriptaHeartbeater.default.dettach()
    playerView?.player?.stop()

    viewModel.source = MoviePlayerViewModel.Source.MEDIA
    viewModel.targetId = viewModel.enqueuedMediaId.toString()

    intent.putExtra("source", viewModel.source)
    intent.putExtra("targetId", viewModel.targetId)

    // The id is cleared after it is copied into targetId, so presentNextMediaButton stays off
    // until a new id is fetched.
    viewModel.enqueuedMediaId = null

    viewModel.fetchContent(this)
}
