package com.fennobex.encriptaHeartbeater

import android.os.Handler
import android.os.Looper
import com.fennobex.encriptaWorkers.concurrency.ConcurrencyWorker
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The heartbeat of a playback: while attached, it reports the stream (a media or a live event) to
 * the server's screen count every [PERIOD_MS], so the server keeps its screen; detached, it stops
 * and the server frees the screen when the beats stop. A beat the server blocks (the screen was
 * taken) calls the attach's onBlocked.
 */
class EncriptaHeartbeater private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var beat: Runnable? = null
    private var request: Disposable? = null

    fun attach(userId: Int, mediaId: Int?, liveId: Int?, onBlocked: () -> Unit = {}) {
        dettach()
        val runnable = object : Runnable {
            override fun run() {
                request = ConcurrencyWorker().checkConcurrency(userId, mediaId, liveId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ blocked -> if (blocked && beat === this) onBlocked() },
                        { it.registerCrashlytics(it.message, OTTVS.currentUserId) })
                handler.postDelayed(this, PERIOD_MS)
            }
        }
        beat = runnable
        // The stream was counted when it was allowed to start: the first beat follows a period later.
        handler.postDelayed(runnable, PERIOD_MS)
    }

    fun dettach() {
        beat?.let(handler::removeCallbacks)
        beat = null
        request?.dispose()
        request = null
    }

    companion object {
        const val PERIOD_MS = 60_000L

        val default = EncriptaHeartbeater()
    }
}
