/*
 * Tests the media workers against the stub backend. It covers sections per profile, the paged
 * media of a section and their local cache, search and related lists, media detail for a user, and
 * episode pages. It also covers the error for media 107 and the watch-later, favourite and rating
 * calls sent through RemoteService. Most reads go through one shared MediaRemoteWorker and are
 * taken with blockingFirst. The cache test clears MediaSectionDataStore.default first and stops
 * the backend before the local read, so that read can only come from what the remote fetch stored.
 */
package com.fennobex.encriptaWorkers

import stubs.backend.BackendTestSupport
import com.fennobex.encriptaWorkers.media.MediaRemoteException
import com.fennobex.encriptaWorkers.media.MediaRemoteWorker
import com.fennobex.encriptaWorkers.media.MediaRemoteWorkerModels
import com.fennobex.encriptaWorkers.media.MediaSectionDataStore
import com.fennobex.encriptaWorkers.media.MediaSectionLocalWorker
import com.fennobex.encriptaWorkers.section.SectionLocalWorker
import com.fennobex.encriptaWorkers.section.SectionRemoteWorker
import com.fennobex.ottvs.call.getRating.GetUserRatingCall
import com.fennobex.ottvs.call.setBest.SetBestCall
import com.fennobex.ottvs.call.setRating.SetUserRatingCall
import com.fennobex.ottvs.call.setWish.SetWishCall
import com.fennobex.ottvs.models.PlayDetails
import com.fennobex.ottvs.service.RemoteService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaWorkersTest : BackendTestSupport() {
    /**
     * Shared by the tests of one instance; JUnit creates a new instance for each test.
     */
    private val worker = MediaRemoteWorker()

    @Test
    fun sectionsOfALocationAndOnlyKidsSectionsForAKidsProfile() {
        signInSubscriber()
        // The profile at index 0 sees ten sections, with 6 absent; the profile at index 1 sees
        // only 7 and 8.
        assertEquals(listOf(1, 2, 3, 4, 5, 7, 8, 9, 10, 11), SectionRemoteWorker().fetch(1).blockingFirst().map { it.id })
        // Read locally after the remote fetch of the same location.
        assertEquals("Séries", SectionLocalWorker().fetch(2).blockingFirst().name)

        signInSubscriber(profileIndex = 1)
        assertEquals(listOf(7, 8), SectionRemoteWorker().fetch(1).blockingFirst().map { it.id })
    }

    @Test
    fun mediasOfASectionPageByPageThenFromTheLocalCache() {
        // Clears the shared default store so that no cached page can answer the local read.
        MediaSectionDataStore.default.clear()
        // Pages 0 and 1 of section 1, with page size 2.
        val first = worker.fetchMediasOfSection(1, 0, 2).blockingFirst()
        val second = worker.fetchMediasOfSection(1, 1, 2).blockingFirst()
        assertEquals(listOf(101, 102) to 2, first.first.map { it.id } to first.second)
        assertEquals(listOf(104, 106), second.first.map { it.id })

        // With the backend stopped, only the cache filled by the remote fetch can answer, and its
        // result must equal the remote page.
        backend.stop()
        assertEquals(second, MediaSectionLocalWorker().fetchMediasOfSection(1, 1, 2).blockingFirst())
    }

    @Test
    fun searchRelatedAndContinueWatching() {
        assertEquals(listOf(200), worker.fetchMediasWithQuery("mar", 1).blockingFirst().first.map { it.id })
        assertEquals(listOf(102, 106, 200), worker.fetchMediasRelatedTo(101).blockingFirst().first.map { it.id })
        // Continue watching returns 101 and 212 for user 1 with these arguments.
        assertEquals(listOf(101, 212), worker.fetchContinueWatching(1, "11", 3).blockingFirst().first.map { it.id })
    }

    @Test
    fun detailForTheUserAndEpisodePages() {
        val detail = worker.fetchNonCacheableMediaDetail(101, null, false, 1, 11, "device-1").blockingFirst()
        assertEquals(PlayDetails.PlayDetailStatus.CAN_PLAY, detail.playDetails?.status)
        assertEquals(1800000, detail.playDetails?.lastPosition)
        assertNotNull(detail.smooth?.urlDashStreaming)
        // The cacheable detail is fetched by the text key instead of an id and carries no play
        // details.
        assertNull(worker.fetchCacheableMediaDetail(null, "o-farol", false, 1).blockingFirst().playDetails)

        val firstPage = worker.fetchCacheableChildMediasDetail(210, false, 0, 2).blockingFirst()
        val secondPage = worker.fetchCacheableChildMediasDetail(210, false, 1, 2).blockingFirst()
        // Three episodes in pages of two: page 0 holds two with PaginationInfo(0, true), page 1
        // holds one with PaginationInfo(1, false).
        assertEquals(listOf(211, 212) to MediaRemoteWorkerModels.PaginationInfo(0, true), firstPage.first.map { it.id } to firstPage.second)
        assertEquals(listOf(213) to MediaRemoteWorkerModels.PaginationInfo(1, false), secondPage.first.map { it.id } to secondPage.second)
        // After 213, the last episode listed for 210, the next media id is 221.
        assertEquals(221, worker.fetchNextMediaId(213, 1).blockingFirst())
    }

    @Test
    fun unknownOrDisabledMediaIsTheOperationsError() {
        // Media 107 fails with FetchCacheableMediaDetailException unless the boolean argument is
        // true.
        val error = worker.fetchCacheableMediaDetail(107, null, false, 1).error()
        assertTrue(error is MediaRemoteException.FetchCacheableMediaDetailException)
        assertEquals(107, worker.fetchCacheableMediaDetail(107, null, true, 1).blockingFirst().id)
    }

    @Test
    fun watchLaterFavouritesAndRatingAreKeptPerProfile() {
        // Sets the flags through the raw calls, then reads them back through the worker.
        val service = RemoteService()
        service.execute(SetWishCall(1, 11, 101, true)).blockingFirst()
        service.execute(SetBestCall(1, 11, 104, true)).blockingFirst()
        assertEquals(listOf(101), worker.fetchWatchLaterMedias(1, "11").blockingFirst().first.map { it.id })
        assertEquals(listOf(104), worker.fetchFavoriteMedias(1, "11").blockingFirst().first.map { it.id })
        // Profile 12 of the same user has an empty watch-later list.
        assertTrue(worker.fetchWatchLaterMedias(1, "12").blockingFirst().first.isEmpty())
        assertEquals(true, worker.fetchNonCacheableMediaDetail(101, null, false, 1, 11, "d").blockingFirst().isInWatchLater)

        service.execute(SetWishCall(1, 11, 101, false)).blockingFirst()
        // Unsetting the wish clears the flag in the detail.
        assertFalse(worker.fetchNonCacheableMediaDetail(101, null, false, 1, 11, "d").blockingFirst().isInWatchLater!!)

        service.execute(SetUserRatingCall(1, 101, 5)).blockingFirst()
        assertEquals(5, service.execute(GetUserRatingCall(1, 101)).blockingFirst().getUserRatingResult?.rating)
        // Ratings are kept per user: user 2 has none for media 101.
        assertNull(service.execute(GetUserRatingCall(2, 101)).blockingFirst().getUserRatingResult?.rating)
    }
}
