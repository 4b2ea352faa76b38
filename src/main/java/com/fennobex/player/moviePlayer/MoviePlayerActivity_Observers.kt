/*
 * A check runs once per second on the main looper and drives the next-media flow. For an item
 * longer than a minute, it fetches the next media 30 s before the end. It shows the next-media
 * button 15 s before the end, once an id is enqueued. hasNextMediaObserver keeps a single loop
 * alive. The loop stops itself after the button has been shown and clears that flag, so a later
 * call can start a new loop.
 */
package com.fennobex.player.moviePlayer

import android.os.Handler
import android.os.Looper

internal fun MoviePlayerActivity.addNextMediaTimeObserver() {
    if (!viewModel.shouldLoadNextMedia) return

    if (viewModel.hasNextMediaObserver) return
    viewModel.hasNextMediaObserver = true

    viewModel.hasFetchedNextMedia = false
    viewModel.hasShowedNextMediaButton = false

    val period = 1000L

    // The next media is fetched 30s before the end, the button is shown 15s before the end
    val fetchNextMediaWarningBefore = period * (15 + 15)
    val showButtonWarningBefore = period * 15

    val activity = this

    var duration: Double? = null

    // The loop starts only if the player reports a duration at call time; the value used for
    // timing is tracked inside the loop.
    playerView?.player?.exoPlayer()?.duration?.let {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(object : Runnable {
            override fun run() {
                // A closed screen ends the loop (a recreated one starts its own).
                if (activity.isDestroyed) return
                if (!activity.viewModel.hasShowedNextMediaButton) {
                    playerView?.player?.let {

                        val time = it.exoPlayer()!!.currentPosition.toDouble()

                        val currentDuration = it.exoPlayer()?.duration?.toDouble()
                        // Negative durations are skipped, so duration keeps its last valid value.
                        // Until one arrives, each tick only reschedules itself.
                        if (currentDuration != null && currentDuration >= 0 && currentDuration != duration) {
                            duration = currentDuration
                        }

                        if (duration == null) return@let

                        val fetchTime = duration!! - fetchNextMediaWarningBefore
                        val showTime = duration!! - showButtonWarningBefore

                        // For a 90 000 ms item, fetchTime is 60 000 and showTime is 75 000. Items
                        // of 60 000 ms or less never trigger either step.
                        if (duration!! > 60000.0) {
                            if (time > fetchTime && !activity.viewModel.hasFetchedNextMedia) {
                                fetchNextMediaId()
                            }

                            if (time > showTime && !activity.viewModel.hasShowedNextMediaButton && activity.viewModel.enqueuedMediaId != null) {
                                activity.viewModel.startCountdown(duration!!, time)
                                activity.presentNextMediaButton()
                            }
                        }
                    }

                    // The check reschedules only while the button is unshown. Once it is shown,
                    // the else branch ends the loop instead.
                    handler.postDelayed(this, period)
                } else {
                    activity.viewModel.hasNextMediaObserver = false
                }
            }
        }, period)
    }
}
