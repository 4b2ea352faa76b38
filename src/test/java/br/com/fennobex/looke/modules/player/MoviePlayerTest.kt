/*
 * Runs the movie player activity end to end under Robolectric against the backend that
 * BackendTestSupport provides. The tests check the stream address loaded for each kind of content,
 * the screens the server counts per account, licence requests, subtitle switching, next-episode
 * offers, live streams, ads and offline playback of a download. Each test signs a profile in,
 * opens the player through play, polls the player's state with waitFor, then compares what the
 * activity shows with what the backend recorded. hosts must run before any player is built, so
 * that licence traffic and the server's clock follow the test.
 */
package br.com.fennobex.looke.modules.player

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.ui.SubtitleView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.pass
import br.com.fennobex.looke.modules.pendingTasks
import br.com.fennobex.looke.modules.player.moviePlayer.AppMoviePlayerActivity
import br.com.fennobex.looke.modules.shownError
import br.com.fennobex.looke.modules.waitFor
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import com.fennobex.deviceIdentityManager.DeviceIdentityManager
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.encriptaDownloader.EncriptaDownloader
import com.fennobex.encriptaDownloader.EncriptaDownloaderMedia
import com.fennobex.encriptaDownloader.LicenseVault
import com.fennobex.encriptaWorkers.concurrency.ConcurrencyWorker
import com.fennobex.encriptaWorkers.live.LiveRemoteWorker
import com.fennobex.encriptaWorkers.media.MediaRemoteWorker
import com.fennobex.externPlayer.models.AudioOrSubtitleOption
import com.fennobex.misc.DownloadButton
import com.fennobex.player.moviePlayer.MoviePlayerViewModel.Source
import com.fennobex.widevine.Widevine
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import kotlinx.serialization.internal.HexConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import java.time.Duration
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class MoviePlayerTest : BackendTestSupport() {
    /**
     * A getter, so each use reads the current Robolectric application; it is used for intents,
     * strings and system services.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun hosts() {
        // What the Application does with the server setting: the licence requests go to its stand-in.
        Widevine.environment = Widevine.Environment.at(backend.url)
        // The server counts screens and runs live streams on the test's clock, as the app does.
        backend.clock = { SystemClock.uptimeMillis() }
    }

    /**
     * MediaCodecUtil keeps decoder lookups in a static cache, so a codec that one test adds
     * through addVideoDecoder would still be found by later tests without this clear.
     */
    @After
    fun forgetDecoders() = MediaCodecUtil.clearDecoderInfoCache()

    /** Opens the player as the detail screen does: the media in MainActivity.mediaNumber, the content's kind in "source". */
    private fun play(mediaId: Int, source: Source? = null): ActivityController<AppMoviePlayerActivity> {
        // This is set before the activity is built because setup() drives the activity through
        // create, start and resume at once.
        MainActivity.mediaNumber = mediaId
        val intent = Intent(context, AppMoviePlayerActivity::class.java)
        // A null source leaves the extra out of the intent entirely: play(101) opens the film,
        // while play(101, Source.TRAILER) opens its trailer.
        source?.let { intent.putExtra("source", it) }
        return Robolectric.buildActivity(AppMoviePlayerActivity::class.java, intent).setup()
    }

    /**
     * Each !! throws NullPointerException if the view, its player wrapper or the ExoPlayer is
     * missing, so it is only read after setup(); waitFor lambdas call it again on every poll.
     */
    private val AppMoviePlayerActivity.player get() = playerView!!.player!!.exoPlayer()!!
    /**
     * Null while the player has no item, which noStreamStartsPastTheAccountsScreens relies on to
     * show that nothing was loaded.
     */
    private val AppMoviePlayerActivity.streamURL get() = player.currentMediaItem?.localConfiguration?.uri

    /**
     * Licence request fields arrive as hex text of encrypted bytes; this parses the hex and
     * decrypts it so the result can be compared with plain ids, and a null field throws at the !!.
     */
    private fun decrypt(hex: String?) = EncriptaCrypto().decrypt(HexConverter.parseHexBinary(hex!!))

    @Test
    fun playOpensAFilmFromItsDashStreamAndTheServerCountsItsScreenUntilThePlayerCloses() {
        signInSubscriber()
        val player = play(101)
        val activity = player.get()
        // Polls until ExoPlayer has buffered enough to play; before this, the manifest and the
        // position are not yet meaningful.
        waitFor { activity.player.playbackState == Player.STATE_READY }
        assertEquals(Uri.parse("${backend.url}/streams/101.mpd"), activity.streamURL)
        // A DashManifest shows that the .mpd was fetched and parsed, not merely set as the item's
        // address.
        assertTrue(activity.player.currentManifest is DashManifest)
        assertEquals("O Farol", activity.controls!!.titleTxt!!.text.toString())
        // resumed where the profile stopped (30 min), unencrypted: no licence asked
        assertTrue(activity.player.currentPosition >= 1_800_000)
        assertTrue(backend.player.licenceRequests.isEmpty())
        // Set equality means exactly one screen is held by account 1, keyed as "media:" plus the
        // media id.
        assertEquals(setOf("media:101"), backend.catalogue.screensInUse(1))

        // the heartbeat keeps the screen while the film plays; leaving the player frees it
        pass(Duration.ofMinutes(5))
        assertTrue(activity.player.isPlaying)
        assertEquals(setOf("media:101"), backend.catalogue.screensInUse(1))
        // Robolectric's finish alone does not run the lifecycle, so the controller is then driven
        // through pause, stop and destroy to reach the player's teardown.
        activity.finish()
        player.pause().stop().destroy()
        // After four minutes of test time with the player gone, the server is expected to have
        // released the screen.
        pass(Duration.ofMinutes(4))
        assertEquals(emptySet<String>(), backend.catalogue.screensInUse(1))
    }

    @Test
    @Config(shadows = [ShadowWidevineMediaDrm::class])
    fun anEncryptedFilmMeetsTheRefusingLicenceServerAndThePlayerShowsItsError() {
        // This registers a VP9 decoder before the activity opens, so the player can pick a
        // renderer for the stream and go on to request its licence.
        ShadowWidevineMediaDrm.addVideoDecoder()
        signInSubscriber()
        val activity = play(104).get()
        waitFor { shownError() != null }
        assertEquals(context.getString(R.string.textCouldntPlayDescription), shownError())
        // the licence address carries the user and the device, encrypted
        val request = backend.player.licenceRequests.first()
        assertEquals("1", decrypt(request["userId"]))
        // The decrypted device field must begin with this device's identifier followed by "|";
        // only that prefix is checked.
        assertTrue(decrypt(request["deviceId"])!!.startsWith(DeviceIdentityManager.default().identifier(activity) + "|"))
        // its button closes the player
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the queued click handling on the main looper, so the dismissal and the
        // finish have happened before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aTrailerPlaysFromItsProgressiveAddressWithoutTakingAScreen() {
        // The non-subscriber profile belongs to account 2, which is the account whose screens are
        // checked below.
        signInNonSubscriber()
        val activity = play(101, Source.TRAILER).get()
        waitFor { activity.player.playbackState == Player.STATE_READY }
        assertEquals(Uri.parse("${backend.url}/trailers/trailer-101.mp4"), activity.streamURL)
        // A progressive MP4 has no manifest, unlike the DASH film in the first test.
        assertNull(activity.player.currentManifest)
        // 90_000 ms is the trailer's 90-second length.
        assertEquals(90_000L, activity.player.duration)
        assertEquals(emptySet<String>(), backend.catalogue.screensInUse(2))
    }

    @Test
    fun choosingASubtitleSwitchesTheTextTrack() {
        signInSubscriber()
        val activity = play(101).get()
        waitFor { activity.player.playbackState == Player.STATE_READY }
        // Gives the language of the first format of the selected text group, or null when no text
        // track is selected.
        fun textLanguage() = activity.player.currentTracks.groups.firstOrNull { it.type == C.TRACK_TYPE_TEXT && it.isSelected }?.getTrackFormat(0)?.language
        assertNull(textLanguage())

        activity.controls!!.buttonAudioAndSubtitles!!.performClick()
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The first entry turns subtitles off; the others follow the order of the stream's text
        // tracks.
        assertEquals(listOf("Nenhuma", "Portuguese", "English"), (0 until options.adapter.count).map { options.adapter.getItem(it) })
        // Position 2 picks English; the id argument simply repeats the position.
        options.performItemClick(null, 2, 2)
        waitFor { textLanguage() == "en" }
        // Switching tracks must leave the player without an error.
        assertNull(activity.player.playerError)

        activity.controls!!.buttonAudioAndSubtitles!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Choosing "Nenhuma" is checked through the subtitle view's visibility, not through the
        // track selection.
        assertEquals(View.INVISIBLE, activity.playerView!!.findViewById<SubtitleView>(androidx.media3.ui.R.id.exo_subtitles).visibility)

        // a subtitle file given with its option is loaded with the film
        val file = MediaItem.SubtitleConfiguration.Builder(Uri.parse("${backend.url}/streams/101-en.vtt"))
            .setMimeType(MimeTypes.TEXT_VTT).setLanguage("fr").build()
        // The English VTT file is labelled "fr" here, so reaching "fr" below proves that the
        // side-loaded file, not the stream's own track, was selected.
        activity.playerView!!.player!!.selectSubtitle(AudioOrSubtitleOption("Français", "fr"), false, file)
        waitFor { textLanguage() == "fr" }
    }

    @Test
    fun atTheEndOfAnEpisodeTheNextOneIsOfferedAndStarted() {
        signInSubscriber()
        val player = play(211)
        val activity = player.get()
        waitFor { activity.player.playbackState == Player.STATE_READY }
        // Seeking to 40 s before the end lets the test cross both thresholds: after 12 s, 28 s
        // remain (past the 30 s request); after 15 more, 13 s remain (past the 15 s offer).
        activity.player.seekTo(activity.player.duration - 40_000)
        waitFor { activity.player.playbackState == Player.STATE_READY }
        assertEquals(View.INVISIBLE, activity.nextMediaBtnContainer!!.visibility)

        // asked for 30 s before the end, offered 15 s before it
        pass(Duration.ofSeconds(12))
        waitFor { activity.viewModel.enqueuedMediaId == 212 }
        assertEquals(View.INVISIBLE, activity.nextMediaBtnContainer!!.visibility)
        pass(Duration.ofSeconds(15))
        waitFor { activity.nextMediaBtnContainer!!.visibility == View.VISIBLE }
        // The countdown text must be a whole number of seconds from 1 to 15.
        assertTrue(activity.nextMediaTxt!!.text.toString().toInt() in 1..15)

        waitFor { activity.streamURL == Uri.parse("${backend.url}/streams/212.mpd") && activity.player.playbackState == Player.STATE_READY }
        assertEquals("Mar Aberto T1E2", activity.controls!!.titleTxt!!.text.toString())
        // The activity's intent now names the new episode, as a string.
        assertEquals("212", activity.intent.getStringExtra("targetId"))
        // At this point both episodes' screens are expected to be counted.
        assertEquals(setOf("media:211", "media:212"), backend.catalogue.screensInUse(1))

        // closed long before the end, nothing of the player keeps running
        activity.finish()
        player.pause().stop().destroy()
        pass(Duration.ofSeconds(2))
        // pendingTasks returns text; it is also the assertion's message, so a failure prints the
        // tasks still queued.
        val tasks = pendingTasks()
        assertFalse(tasks, listOf("addPeriodicTimeObserver", "addNextMediaTimeObserver").any { it in tasks })
    }

    @Test
    fun aLiveEventAndAChannelPlayTheirHlsStreamsWithLiveControls() {
        signInSubscriber()
        val activity = play(401, Source.LIVE_EVENT).get()
        waitFor { activity.player.playbackState == Player.STATE_READY }
        assertEquals(Uri.parse("${backend.url}/live/event-401.m3u8"), activity.streamURL)
        assertTrue(activity.player.isCurrentMediaItemLive)
        // Live streams hide the seek bar entirely (GONE), rather than only making it invisible.
        assertEquals(View.GONE, activity.controls!!.seekBar!!.visibility)
        assertEquals(setOf("live:401"), backend.catalogue.screensInUse(1))

        // a channel of the grids the home lists (and keeps) plays what is on now
        LiveRemoteWorker().fetchLiveEventGrids(null, null).blockingFirst()
        val channel = play(501, Source.LIVE_EVENT_GRID).get()
        waitFor { channel.player.playbackState == Player.STATE_READY }
        assertEquals(Uri.parse("${backend.url}/live/501.m3u8"), channel.streamURL)
        // What is on now depends on the real local time: before noon it is event 401, after noon
        // 402.
        val onNow = if (LocalTime.now().hour < 12) 401 else 402
        // This checks membership, not equality, because the first live activity may still hold its
        // own screen.
        assertTrue("live:$onNow" in backend.catalogue.screensInUse(1))
    }

    @Test
    fun noStreamStartsPastTheAccountsScreens() {
        signInSubscriber()
        // the plan's two screens are taken elsewhere
        listOf(102, 104).forEach { assertFalse(ConcurrencyWorker().checkConcurrency(1, it, null).blockingFirst()) }
        val activity = play(101).get()
        waitFor { shownError() != null }
        assertEquals("Limite de telas atingido", shownError())
        // A null address shows the player was never given an item.
        assertNull(activity.streamURL)
    }

    @Test
    fun aFreeFilmAsksForItsAdsAndAnEmptyAnswerLeavesTheFilmPlaying() {
        signInSubscriber()
        val activity = play(103).get()
        waitFor { activity.player.playbackState == Player.STATE_READY }
        // Film 103 is free, so the player view sets up an ad manager.
        assertNotNull(activity.playerView!!.vastAdManager)

        // the ad server answers no ads: IMA reports it, and the film plays on without them
        activity.playerView!!.onAdError(object : AdErrorEvent {
            override fun getError() = AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "No ads")
            override fun getUserRequestContext(): Any? = null
        })
        assertNull(activity.playerView!!.vastAdManager)
        // the film starts again with one clock on its controls
        assertEquals(1, pendingTasks().lines().count { "addPeriodicTimeObserver" in it })
        waitFor { activity.player.playbackState == Player.STATE_READY }
        assertEquals(Uri.parse("${backend.url}/streams/103.mpd"), activity.streamURL)
    }

    @Test
    fun aDownloadedEpisodeShowsItsStateOnTheDownloadButtonAndPlaysOffline() {
        signInSubscriber()
        // default!! throws if no downloader is configured.
        val downloader = EncriptaDownloader.default!!
        val button = DownloadButton(context, Robolectric.buildAttributeSet()
            .addAttribute(com.fennobex.misc.R.attr.download_icon, "@drawable/download_icon")
            .addAttribute(com.fennobex.misc.R.attr.downloaded_icon, "@drawable/downloaded_icon").build())
        // as the detail screen's rows show a download: done 2, running 1, none 0
        fun showState() {
            // For example, a finished download makes downloadForMediaId non-null and gives 2; a
            // progress of -1.0 with no download gives 0.
            button.status = if (downloader.downloadForMediaId(211) != null) 2 else if (downloader.progressForMediaId(211) != -1.0) 1 else 0
        }
        showState()
        assertEquals(0, button.status)

        // as the episode row does: the licence (none for this episode), then the download
        val streamURL = MediaRemoteWorker().fetchPlayableMedia(211, null, 1, 11, "device").blockingFirst().smooth!!.urlDashStreaming!!
        LicenseVault.default.downloadLicenseFor(Uri.parse(streamURL), Uri.parse(String.format(Widevine.environment.baseURL, "AA", "BB")), context)
        downloader.download(EncriptaDownloaderMedia(211, "Mar Aberto T1E1", "Episódio 1", "https://images.example/media/211_large.jpg"),
            Uri.parse(streamURL), Uri.parse("https://images.example/media/211_large.jpg"))
        // queued until the network proves to reach the internet, then downloaded
        waitFor { downloader.ongoingDownloadForMediaId(211) != null }
        showState()
        assertEquals(1, button.status)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)!!
        // Robolectric's network lacks the validated capability; adding it and notifying every
        // registered callback is what releases the queued download.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
        waitFor { downloader.downloadForMediaId(211) != null }
        showState()
        // The button is measured and laid out at 48×48 px, as in a row, before its icons'
        // visibility is read.
        button.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY))
        button.layout(0, 0, 48, 48)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(button.circularProgressBar, button.downloadImageView, button.downloadedImageView).map { it.visibility })

        // it opens with no server
        backend.stop()
        val activity = play(211, Source.OFFLINE).get()
        waitFor { activity.player.playbackState == Player.STATE_READY }
        // Offline playback keeps the same stream address that was downloaded.
        assertEquals(Uri.parse(streamURL), activity.streamURL)
        assertEquals("Mar Aberto T1E1", activity.controls!!.titleTxt!!.text.toString())

        downloader.cancelDownloadForMediaId(211)
        // The test waits until both the finished record and the progress are gone, since
        // cancelling clears them asynchronously.
        waitFor { downloader.downloadForMediaId(211) == null && downloader.progressForMediaId(211) == -1.0 }
        showState()
        assertEquals(0, button.status)
    }
}
