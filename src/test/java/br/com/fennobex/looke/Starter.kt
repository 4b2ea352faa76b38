package br.com.fennobex.looke

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Backend
import java.io.File

/**
 * The app's start the way its users meet it, with Robolectric as the device (README, "Start"):
 * starts stubs/backend, points the app at it (setting looke.server), launches MainActivity (phone)
 * or, with -Dstarter.tv=true, LeanbackMainActivity (TV), lets the main looper run, prints the texts
 * on screen and writes target/starter-phone.png or target/starter-tv.png.
 * Not a test (surefire does not pick it up): mvn -q -o test -Dtest=Starter [-Dstarter.tv=true]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Starter {
    companion object {
        private val backend = Backend()

        /** Before the app starts, so that its Application reads the setting. */
        @BeforeClass @JvmStatic
        fun startBackend() {
            backend.start()
            System.setProperty(Application.SERVER_SETTING, backend.url)
        }
    }

    @Test
    fun start() {
        val tv = System.getProperty("starter.tv") == "true"
        RuntimeEnvironment.setQualifiers(if (tv) "w960dp-h540dp-land-television" else "w411dp-h891dp")
        try {
            val activity = Robolectric.buildActivity(if (tv) LeanbackMainActivity::class.java else MainActivity::class.java).setup().get()
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            val root = activity.window.decorView
            println("---- on screen (${activity.javaClass.simpleName}, server ${backend.url})")
            printTexts(root)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/starter-${if (tv) "tv" else "phone"}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("---- screenshot: ${file.absolutePath}")
        } finally {
            backend.stop()
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifEmpty { (view as? EditText)?.hint?.let { "[$it]" } ?: "" }
            if (text.isNotBlank()) println(text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
