/*
 * Drives the cast screen end to end under Robolectric, against the backend that BackendTestSupport
 * provides. CastDevice records what the app sends to the receiver: messages on the custom
 * namespace, and media loads. Each test signs a profile in and connects the device either before
 * or after opening AppChromeCastActivity. It then lets the app run with the shared waitFor and
 * pass helpers until loads or messages appear. Finally it checks the load's address, stream type,
 * start position and metadata, the screens the catalogue counts for user 1, and the screen's own
 * views. hosts runs before every test so that the licence address and the backend's clock match
 * the app's.
 */
package br.com.fennobex.looke.modules.chromeCast

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.mediaDetail.AppMediaDetailFragment
import br.com.fennobex.looke.modules.pass
import br.com.fennobex.looke.modules.player.moviePlayer.AppMoviePlayerActivity
import br.com.fennobex.looke.modules.shownError
import br.com.fennobex.looke.modules.waitFor
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import com.fennobex.chromeCast.ChromeCastModels.Source
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.encriptaWorkers.concurrency.ConcurrencyWorker
import com.fennobex.encriptaWorkers.live.LiveDataStore
import com.fennobex.encriptaWorkers.live.LiveRemoteWorker
import com.fennobex.mediaDetail.headerRecyclerViewItemView.MediaDetailHeaderRecyclerViewItemViewHolder
import com.fennobex.widevine.Widevine
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import kotlinx.serialization.internal.HexConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendTestSupport
import stubs.cast.CastDevice
import java.time.Duration
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class ChromeCastTest : BackendTestSupport() {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The custom namespace that messagesOn filters the device's record by, so only the app's own
     * messages come back, in the order they were sent.
     */
    private val namespace get() = context.getString(R.string.cast_namespace)

    @Before
    fun hosts() {
        // What the Application does with the server setting: the licence address is the stand-in's.
        Widevine.environment = Widevine.Environment.at(backend.url)
        // The backend now reads the main looper's clock that idleFor advances, not wall time, so
        // its timing follows the steps taken by pass and waitFor.
        backend.clock = { SystemClock.uptimeMillis() }
    }

    /** Opens the cast screen for [targetId], its kind in "source", as the app's screens start it. */
    private fun cast(targetId: Int, source: Source? = null): ActivityController<AppChromeCastActivity> {
        // The id goes in as a string, not an Int. The source extra is added only when one is
        // given, so a film reaches the activity with no source extra at all. setup() runs create,
        // start and resume.
        val intent = Intent(context, AppChromeCastActivity::class.java).putExtra("targetId", targetId.toString())
        source?.let { intent.putExtra("source", it) }
        return Robolectric.buildActivity(AppChromeCastActivity::class.java, intent).setup()
    }

    /**
     * The view's text is read as non-null, so an id missing from the current layout throws instead
     * of returning empty.
     */
    private fun AppChromeCastActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Turns the hex of the licence address's userId back into bytes, then decrypts them, so the
     * test can compare the result with the signed-in user id.
     */
    private fun decrypt(hex: String) = EncriptaCrypto().decrypt(HexConverter.parseHexBinary(hex))

    @Test
    fun aFilmIsSentOnceTheSessionStartsWithItsLicenceFromWhereTheProfileStoppedAndFollowedOnScreen() {
        signInSubscriber()
        // the screen opens while the chosen device is still connecting: it shows the film, sends nothing
        val screen = cast(101)
        val activity = screen.get()
        // The title arriving shows the detail was fetched, so the empty record that follows means
        // the screen held the film back rather than not having it yet.
        waitFor { activity.text(R.id.titleTxt) == "O Farol" }
        assertTrue(CastDevice.loads.isEmpty() && CastDevice.messages.isEmpty())
        // the framework took the receiver from the app's OptionsProvider
        assertEquals(context.getString(R.string.cast_receiver_application_id), CastDevice.options!!.receiverApplicationId)

        // The messages are read only once a load exists, so the test relies on all four being sent
        // no later than the load.
        CastDevice.connect(context)
        waitFor { CastDevice.loads.isNotEmpty() }
        val sent = CastDevice.messagesOn(namespace)
        // Exactly four messages, in this order. Indices 2 and 3, the user and media ids, are
        // checked by value below.
        assertEquals(listOf("license", "customData", "userId", "mediaId"), sent.map { it.getString("type") })
        val licence = sent[0].getString("value")
        // Widevine's format filled in: the base at the backend, the encrypted user id in the first
        // %s, and a deviceType parameter appended after the query string.
        assertTrue(licence.startsWith("${backend.url}/widevine?userId=") && licence.endsWith("&deviceType=Android"))
        // Only the userId value is decrypted, which is the text between "userId=" and the next
        // "&".
        assertEquals("1", decrypt(licence.substringAfter("userId=").substringBefore("&")))
        assertEquals(listOf("1", "101"), sent.drop(2).map { it.getString("value") })

        val load = CastDevice.loads.single()
        // Films go as buffered DASH from the backend's streams path, with the media id as the file
        // name.
        assertEquals("${backend.url}/streams/101.mpd", load.mediaInfo.contentId)
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, load.mediaInfo.streamType)
        assertEquals("application/dash+xml", load.mediaInfo.contentType)
        assertEquals("O Farol", load.mediaInfo.metadata!!.getString(MediaMetadata.KEY_TITLE))
        assertEquals("https://images.example/media/101_large.jpg", load.mediaInfo.metadata!!.images.single().url.toString())
        // The load's customData repeats the user and media ids from the messages, under the keys u
        // and m.
        assertEquals(listOf(1, 101), load.mediaInfo.customData!!.let { listOf(it.getInt("u"), it.getInt("m")) })
        // resumed where the profile stopped (30 min), once entitled and within the account's screens
        assertEquals(1_800_000L, load.options.playPosition)
        assertTrue(load.options.autoplay)
        // One screen is counted for user 1, keyed media:101.
        assertEquals(setOf("media:101"), backend.catalogue.screensInUse(1))

        // the screen follows the receiver, pauses it and moves it
        pass(Duration.ofSeconds(3))
        // After a 30-minute start plus 3 seconds, the label reads 00:30:0x. Only the prefix is
        // checked because the exact second depends on when playback began.
        assertTrue(activity.text(R.id.timeElapsedTextView).startsWith("00:30:0"))
        // Remaining time carries a minus sign. Media 101 is listed at 100 min in MediaDetailTest,
        // so about 70 minutes remain and the label begins "-01:".
        assertEquals("-01:", activity.text(R.id.timeRemainingTextView).take(4))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonAudioAndSubtitles).visibility)
        activity.findViewById<View>(R.id.buttonPlayPause).performClick()
        // The position read right after the tap must be unchanged two seconds later, which proves
        // the pause reached the device.
        val paused = CastDevice.position()
        pass(Duration.ofSeconds(2))
        assertEquals(paused, CastDevice.position())
        val seekBar = activity.findViewById<SeekBar>(R.id.seekBar)
        // Progress is in milliseconds, so 600_000 is 10 minutes. Setting it in code fires no
        // touch, so the test calls onStopTrackingTouch itself, and the screen seeks from there.
        seekBar.progress = 600_000
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        assertEquals(600_000L, CastDevice.position())

        // turned, the screen shows what the receiver plays without sending it again
        val turned = screen.recreate().get()
        pass(Duration.ofSeconds(1))
        assertEquals("O Farol", turned.text(R.id.titleTxt))
        assertTrue(turned.text(R.id.timeElapsedTextView).startsWith("00:10:0"))
        assertEquals(1, CastDevice.loads.size)
    }

    /**
     * The 3000dp-tall screen lets the detail list lay out its header without scrolling.
     */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    fun theDetailsCastButtonLooksForTheReceiverAndPlayOpensTheCastScreenOnceADeviceIsChosen() {
        signInSubscriber()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showMediaDetail(101, "O Farol")
        // These are lambdas rather than values because the fragment and its holders can be
        // replaced when the list rebinds, so each use looks them up again.
        val list = { (main.supportFragmentManager.findFragmentById(R.id.container) as AppMediaDetailFragment).recyclerView!! }
        val header = { list().findViewHolderForAdapterPosition(0) as? MediaDetailHeaderRecyclerViewItemViewHolder }
        waitFor {
            // Each poll measures and lays out the decor view at exactly its current size, so the
            // RecyclerView binds its header holder before the title is read.
            main.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)); layout(0, 0, width, height) }
            header()?.titleTxt?.text == "O Farol"
        }
        // The cast button's route selector must ask for routes in this receiver application's
        // category.
        val receiver = CastMediaControlIntent.categoryForCast(context.getString(R.string.cast_receiver_application_id))
        assertTrue(header()!!.castButton!!.routeSelector.hasControlCategory(receiver))

        // no device: the player
        header()!!.subscribeButton!!.performClick()
        // nextStartedActivity takes this recorded start off Robolectric's list, so the second
        // click below is read as a fresh start.
        assertEquals(AppMoviePlayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // the device chosen: the cast screen, which sends the film
        CastDevice.connect(main)
        header()!!.subscribeButton!!.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(AppChromeCastActivity::class.java.name, started.component!!.className)
        // Robolectric records started activities without launching them, so the recorded intent is
        // started by hand.
        Robolectric.buildActivity(AppChromeCastActivity::class.java, started).setup()
        waitFor { CastDevice.loads.isNotEmpty() }
        assertEquals("${backend.url}/streams/101.mpd", CastDevice.loads.single().mediaInfo.contentId)
    }

    @Test
    fun aLiveEventAndAChannelAreSentAsLiveHls() {
        signInSubscriber()
        CastDevice.connect(context)
        val activity = cast(401, Source.LIVE_EVENT).get()
        waitFor { CastDevice.loads.isNotEmpty() }
        // A live event sends only the licence and customData messages, with none of a film's
        // userId and mediaId messages.
        assertEquals(listOf("license", "customData"), CastDevice.messagesOn(namespace).map { it.getString("type") })
        val load = CastDevice.loads.single()
        assertEquals("${backend.url}/live/event-401.m3u8", load.mediaInfo.contentId)
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, load.mediaInfo.streamType)
        assertEquals("application/x-mpegURL", load.mediaInfo.contentType)
        // Live starts at position 0 and is counted in the catalogue under a live: key.
        assertEquals(0L, load.options.playPosition)
        assertEquals(setOf("live:401"), backend.catalogue.screensInUse(1))
        pass(Duration.ofSeconds(2))
        assertEquals("Festival de Verão", activity.text(R.id.titleTxt))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.seekBar).visibility)

        // a channel of the grids the home lists: the live event on now
        LiveRemoteWorker().fetchLiveEventGrids(null, null).blockingFirst()
        cast(501, Source.LIVE_EVENT_GRID)
        waitFor { CastDevice.loads.size == 2 }
        // The event on channel 501 depends on the local hour: before noon it is 401, and from noon
        // on it is 402.
        val onNow = if (LocalTime.now().hour < 12) 401 else 402
        assertEquals("${backend.url}/live/event-$onNow.m3u8", CastDevice.loads[1].mediaInfo.contentId)
        // Checked with in rather than equals, because the set may still hold live:401 from the
        // first cast.
        assertTrue("live:$onNow" in backend.catalogue.screensInUse(1))

        // a channel with a backup stream only is sent all the same
        LiveDataStore.default().run { storeLiveEventGrid(liveEventGridWithId(502)!!.run { copy(urlHLS = null, urlHLSBackup = urlHLS) }) }
        cast(502, Source.LIVE_EVENT_GRID)
        waitFor { CastDevice.loads.size == 3 }
        assertEquals("${backend.url}/live/event-402.m3u8", CastDevice.loads[2].mediaInfo.contentId)
    }

    @Test
    fun nothingIsSentForANonSubscriberOrPastTheAccountsScreens() {
        signInNonSubscriber()
        CastDevice.connect(context)
        // A non-subscriber gets the generic could-not-play alert, and confirming it must finish
        // the screen.
        val refused = cast(105).get()
        waitFor { shownError() != null }
        assertEquals(context.getString(R.string.textCouldntPlayDescription), shownError())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idles the main looper so that whatever the click queued runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(refused.isFinishing)

        signInSubscriber()
        // the plan's two screens are taken elsewhere
        listOf(102, 104).forEach { assertFalse(ConcurrencyWorker().checkConcurrency(1, it, null).blockingFirst()) }
        cast(101)
        // Casting past the screen limit shows this text, and nothing reaches the device.
        waitFor { shownError() == "Limite de telas atingido" }
        assertTrue(CastDevice.loads.isEmpty() && CastDevice.messages.isEmpty())
    }

    @Test
    fun whenAnEpisodeEndsOnTheReceiverTheNextOneIsSent() {
        signInSubscriber()
        CastDevice.connect(context)
        val activity = cast(211).get()
        waitFor { CastDevice.loads.isNotEmpty() }
        val seekBar = activity.findViewById<SeekBar>(R.id.seekBar)
        pass(Duration.ofSeconds(2))
        // The seek bar's max is the duration in milliseconds: 45 × 60_000 = 2_700_000.
        assertEquals(45 * 60_000, seekBar.max)
        // Seeks to 40 s before the end. Passing 45 s of the screen's clock then lets the receiver
        // reach the end.
        seekBar.progress = seekBar.max - 40_000
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)

        pass(Duration.ofSeconds(45))
        waitFor { CastDevice.loads.size == 2 }
        assertEquals("${backend.url}/streams/212.mpd", CastDevice.loads[1].mediaInfo.contentId)
        // The next load, and the last mediaId message, both carry episode 212.
        assertEquals("212", CastDevice.messagesOn(namespace).last().getString("value"))
        pass(Duration.ofSeconds(1))
        // One more second lets the screen's title follow the episode that was sent.
        assertEquals("Mar Aberto T1E2", activity.text(R.id.titleTxt))
    }
}
