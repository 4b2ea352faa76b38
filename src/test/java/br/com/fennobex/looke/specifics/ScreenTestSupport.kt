package br.com.fennobex.looke.specifics

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs what the main looper holds. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Waits (10 s at most) for [condition], running the main looper meanwhile. */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
    assertTrue(condition())
}

/** The row at [position], laid out. */
fun RecyclerView.row(position: Int): View {
    idle()
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The text of the view [textId] in each row. */
fun RecyclerView.texts(textId: Int): List<String> =
    (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(textId).text.toString() }
