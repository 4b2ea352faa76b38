package br.com.fennobex.looke.modules

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Lets the app run (network and player threads in real time, the screen's clock in steps) until [condition]. */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    assertTrue(condition())
}

/** Lets [time] pass on the screen's clock, a second at a time. */
fun pass(time: Duration) = repeat(time.seconds.toInt()) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    Thread.sleep(20)
}

/** The message of the alert on screen, if one shows. */
fun shownError(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
    ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** The tasks queued on the main thread, one a line, each naming the class of its callback. */
fun pendingTasks() = StringBuilder().apply { Looper.getMainLooper().dump({ appendLine(it) }, "") }.toString()
