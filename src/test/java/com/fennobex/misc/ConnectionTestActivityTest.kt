/*
 * Checks the connection-test screen under Robolectric. One click on the test button must disable
 * it while the checks run and enable it again once they end. The results text must then hold eight
 * lines: IPv4 and IPv6 first, a failure line for the Apple check, and no Mbps figure among the
 * last three.
 */
package com.fennobex.misc

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import br.com.fennobex.looke.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectionTestActivityTest {
    @Test
    fun testButtonRunsEveryCheckAndIsEnabledAgain() {
        val activity = Robolectric.buildActivity(ConnectionTestActivity::class.java).setup().get()
        val button = activity.findViewById<Button>(R.id.testBtn)
        val results = activity.findViewById<TextView>(R.id.resultsTxt)

        button.performClick()
        val deadline = System.currentTimeMillis() + 120_000
        var sawDisabled = false
        // Loops until the button has been seen disabled and is enabled again, or until 120 seconds
        // pass. Requiring sawDisabled stops an enabled button, seen before the work starts, from
        // ending the wait early.
        while (System.currentTimeMillis() < deadline && !(sawDisabled && button.isEnabled)) {
            // Runs the tasks posted to the main looper, so that updates to the button and the text
            // reach the views while this thread waits.
            shadowOf(Looper.getMainLooper()).idle()
            if (!button.isEnabled) sawDisabled = true
            Thread.sleep(20)
        }

        assertTrue(sawDisabled)
        assertTrue(button.isEnabled)
        val lines = results.text.toString().trim().lines()
        assertEquals(8, lines.size)
        assertTrue(lines[0].startsWith("IPv4: "))
        assertTrue(lines[1].startsWith("IPv6: "))
        // no server is reachable on this closed network: every line tells its failure
        assertEquals("Apple: offline", lines[2])
        // drop(5) of the eight lines leaves lines six to eight.
        assertFalse(lines.drop(5).any { it.endsWith("Mbps") })
    }
}
