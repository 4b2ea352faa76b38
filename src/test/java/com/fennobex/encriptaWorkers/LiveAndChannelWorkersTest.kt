/*
 * Checks the channel, banner and live-event workers against the stub backend: the channels of a
 * location, the banners of a location for profile index 1, live events by location and by date
 * range, and live grids by location and state. The LiveLocalWorker calls read events and grids
 * that the remote fetches just before them, in the same test, returned.
 */
package com.fennobex.encriptaWorkers

import stubs.backend.BackendTestSupport
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemWorker
import com.fennobex.encriptaWorkers.channel.ChannelWorker
import com.fennobex.encriptaWorkers.live.LiveLocalWorker
import com.fennobex.encriptaWorkers.live.LiveRemoteWorker
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveAndChannelWorkersTest : BackendTestSupport() {
    /**
     * One remote worker per test instance; JUnit builds a new instance for each test.
     */
    private val live = LiveRemoteWorker()

    @Test
    fun channelsAndBannersOfALocation() {
        assertEquals(listOf("Canal Notícias", "Canal Esportes"), ChannelWorker().fetchChannels(5).blockingFirst().map { it.name })
        // Banners are fetched for the profile at index 1, so it is signed in first.
        signInSubscriber(profileIndex = 1)
        assertEquals(listOf(3), BannerListRecyclerViewItemWorker().fetchBannersOfBannerLocationId(8).blockingFirst().map { it.id })
        // Location 4 yields an empty list, not an error.
        assertEquals(emptyList<Int>(), BannerListRecyclerViewItemWorker().fetchBannersOfBannerLocationId(4).blockingFirst().map { it.id })
    }

    @Test
    fun liveEventsByLocationAndByDatesThenFromTheStore() {
        assertEquals(listOf(401, 402), live.fetchLiveEvents(1).blockingFirst().map { it.id })

        // The US locale keeps date parsing independent of the device locale.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val (events, countries) = live.fetchLiveEvents(format.parse("2026-02-01")!!, format.parse("2026-03-31")!!).blockingFirst()
        assertEquals(listOf(402, 403), events.map { it.id })
        // The range fetch also returns the countries of its events, and that list may be null.
        assertEquals(listOf("Brasil", "Portugal"), countries?.map { it.name })
        // Read locally after the range fetch above returned event 402.
        assertEquals("Fado ao Vivo", LiveLocalWorker().fetchLiveEvent(402).blockingFirst().title)
        assertEquals("Teatro Infantil", live.fetchLiveEvent(403).blockingFirst().title)
    }

    @Test
    fun gridsOfALocationAndStateWithTheProgrammeOnAir() {
        // State SP narrows the grids to 501; a null state returns 501 and 502.
        val grids = live.fetchLiveEventGrids(1, "SP").blockingFirst()
        assertEquals(listOf(501), grids.map { it.id })
        // Checks only that some programme is on air, not which one.
        assertNotNull(grids[0].currentLiveGrid()?.liveGridProgramId)
        assertEquals("TV Paulista", LiveLocalWorker().fetchLiveEventGrid(501).blockingFirst().name)
        assertEquals(listOf(501, 502), live.fetchLiveEventGrids(1, null).blockingFirst().map { it.id })
    }
}
