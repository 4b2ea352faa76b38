/*
 * Wraps server calls made through an IService into RxJava observables of media. Each public fetch
 * builds a call object and hands it to one of two shared pipelines: list for paged results, single
 * for one media detail. Both unwrap the response and throw on a non-zero result code or a missing
 * payload. Every error then goes through fail, which turns it into the operation's
 * MediaRemoteException and passes it to registerCrashlytics with the current user id before it is
 * re-emitted. fetchMediasOfSection is the only fetch with a side effect: it writes each page it
 * emits to the section store.
 */
package com.fennobex.encriptaWorkers.media

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.media.GetBestListCall
import com.fennobex.ottvs.call.media.GetChildMediasCall
import com.fennobex.ottvs.call.media.GetContinueWatchingCall
import com.fennobex.ottvs.call.media.GetMediaDetailCall
import com.fennobex.ottvs.call.media.GetMediasOfSectionCall
import com.fennobex.ottvs.call.media.GetNextMediaCall
import com.fennobex.ottvs.call.media.GetRelatedMediasCall
import com.fennobex.ottvs.call.media.GetWishListCall
import com.fennobex.ottvs.call.media.MediaListResult
import com.fennobex.ottvs.call.media.SearchMediaCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Media
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService
import io.reactivex.rxjava3.core.Observable

/**
 * Media from the server: lists (as a page of media and the number of pages) and single media. Each
 * failure, of the call or of the answer, reaches subscribers as the MediaRemoteException of its operation.
 */
class MediaRemoteWorker(private val service: IService = RemoteService()) {

    /** Also stores the page in MediaSectionDataStore, where MediaSectionLocalWorker reads it. */
    fun fetchMediasOfSection(sectionId: Int, pageNumber: Int = 0, perPage: Int = 50): Observable<Pair<List<Media>, Int>> =
        list(GetMediasOfSectionCall(sectionId, pageNumber, perPage, OTTVS.currentProfile?.ageRatingId), { it.result },
            MediaRemoteException::FetchMediasOfSectionException)
            .doOnNext { MediaSectionDataStore.default.storeResponse(it, sectionId, pageNumber, perPage) }

    /**
     * The profile id arrives as a string and is converted with toIntOrNull, so "7" becomes 7,
     * while null or "abc" becomes null instead of failing.
     */
    fun fetchContinueWatching(userId: Int?, profileId: String?, sectionId: Int): Observable<Pair<List<Media>, Int>> =
        list(GetContinueWatchingCall(userId, profileId?.toIntOrNull(), sectionId), { it.result }, MediaRemoteException::FetchContinueWatchingException)

    /**
     * A null count is passed to the call as it is.
     */
    fun fetchMediasRelatedTo(mediaId: Int, count: Int? = null): Observable<Pair<List<Media>, Int>> =
        list(GetRelatedMediasCall(mediaId, count), { it.result }, MediaRemoteException::FetchMediasRelatedToException)

    /**
     * Converts the profile id the same way as fetchContinueWatching; a profile id that is not a
     * number is sent as null.
     */
    fun fetchWatchLaterMedias(userId: Int, profileId: String? = null): Observable<Pair<List<Media>, Int>> =
        list(GetWishListCall(userId, profileId?.toIntOrNull()), { it.result }, MediaRemoteException::FetchWatchLaterMediasException)

    fun fetchFavoriteMedias(userId: Int, profileId: String? = null): Observable<Pair<List<Media>, Int>> =
        list(GetBestListCall(userId, profileId?.toIntOrNull()), { it.result }, MediaRemoteException::FetchFavoriteMediasException)

    /**
     * The query and a null type go to the call unchanged; the page size defaults to 25 here,
     * against 50 for a section.
     */
    fun fetchMediasWithQuery(query: String, type: Int?, page: Int = 0, perPage: Int = 25): Observable<Pair<List<Media>, Int>> =
        list(SearchMediaCall(query, type, page, perPage), { it.result }, MediaRemoteException::FetchMediasWithQueryException)

    /**
     * Builds the same call, with the same arguments, as fetchNonCacheableMediaDetail; the two
     * differ only in which MediaRemoteException a failure becomes.
     */
    fun fetchMediaDetail(id: Int?, url: String?, includeDisabled: Boolean, userId: Int?, profileId: Int?, deviceId: String?): Observable<Media> =
        single(GetMediaDetailCall(id, url, includeDisabled, userId, profileId, deviceId), MediaRemoteException::FetchMediaDetailException)

    /** The media as every user sees it (no play details, lists or last position). */
    fun fetchCacheableMediaDetail(id: Int?, url: String?, includeDisabled: Boolean, userId: Int?): Observable<Media> =
        single(GetMediaDetailCall(id, url, includeDisabled, userId, null, null), MediaRemoteException::FetchCacheableMediaDetailException)

    /** The media with what belongs to the user, profile and device. */
    fun fetchNonCacheableMediaDetail(id: Int?, url: String?, includeDisabled: Boolean, userId: Int?, profileId: Int?, deviceId: String?): Observable<Media> =
        single(GetMediaDetailCall(id, url, includeDisabled, userId, profileId, deviceId), MediaRemoteException::FetchNonCacheableMediaDetailException)

    /** Page [page] of the children, with whether more pages follow. */
    fun fetchCacheableChildMediasDetail(id: Int, includeDisabled: Boolean, page: Int, pageSize: Int): Observable<Pair<List<Media>, MediaRemoteWorkerModels.PaginationInfo>> =
        list(GetChildMediasCall(id, includeDisabled, page, pageSize, null, null, null), { it.result },
            MediaRemoteException::FetchCacheableChildMediaException)
            .map { (medias, totalPages) -> Pair(medias, MediaRemoteWorkerModels.PaginationInfo(page, page < totalPages - 1)) }

    /**
     * Drops the page count with map { it.first }, so callers get no pagination. The cacheable
     * variant instead derives hasMore as page < totalPages - 1: page 2 of 3 pages gives 2 < 2,
     * which is false.
     */
    fun fetchNonCacheableChildMediasDetail(id: Int, includeDisabled: Boolean, page: Int, pageSize: Int, userId: Int?, profileId: Int?, deviceId: String?): Observable<List<Media>> =
        list(GetChildMediasCall(id, includeDisabled, page, pageSize, userId, profileId, deviceId), { it.result },
            MediaRemoteException::FetchNonCacheableChildMediasDetailException).map { it.first }

    /**
     * Always asks with includeDisabled false, and the device id cannot be null here.
     */
    fun fetchPlayableMedia(id: Int?, url: String?, userId: Int?, profileId: Int?, deviceId: String): Observable<Media> =
        single(GetMediaDetailCall(id, url, false, userId, profileId, deviceId), MediaRemoteException::FetchPlayableMediaException)

    /** The id of the media that follows this one; an error when there is none. */
    fun fetchNextMediaId(mediaId: Int, userId: Int): Observable<Int> =
        service.execute(GetNextMediaCall(mediaId, userId))
            .map { it.result?.nextMediaId ?: throw Throwable(it.result?.let { "No next media" } ?: "Invalid state") }
            .onErrorResumeNext { Observable.error(fail(it, MediaRemoteException::FetchMediaDetailException)) }

    /**
     * Generic over the call's response type R; the result lambda digs the MediaListResult out of
     * that response.
     */
    private fun <R : Any> list(
        call: com.fennobex.ottvs.call.Call<R>,
        result: (R) -> MediaListResult?,
        error: (String?, Throwable?) -> MediaRemoteException
    ): Observable<Pair<List<Media>, Int>> = service.execute(call)
        .map { response ->
            val page = result(response)
            // A null page makes page?.result null, which is != 0, so it throws "Invalid state". A
            // result of 0 with null medias throws the server's message, or "Invalid state" when
            // that is null. Past this check, page is smart-cast to non-null.
            if (page?.result != 0 || page.medias == null) throw Throwable(page?.message ?: "Invalid state")
            // totalPages is passed on exactly as the server sent it.
            Pair(page.medias, page.totalPages)
        }
        .onErrorResumeNext { Observable.error(fail(it, error)) }

    /**
     * Same unwrapping rules as list, applied to a single media detail.
     */
    private fun single(call: GetMediaDetailCall, error: (String?, Throwable?) -> MediaRemoteException): Observable<Media> =
        service.execute(call)
            .map { response ->
                val detail = response.result
                // A null detail, a non-zero result or a missing media each throw, carrying the
                // server's message when there is one.
                if (detail?.result != 0 || detail.media == null) throw Throwable(detail?.message ?: "Invalid state")
                detail.media
            }
            .onErrorResumeNext { Observable.error(fail(it, error)) }

    /**
     * A cause that is already a MediaRemoteException keeps its own type rather than being wrapped
     * a second time; any other cause becomes error(message, cause). registerCrashlytics returns
     * the exception, and that return value is what gets emitted.
     */
    private fun fail(cause: Throwable, error: (String?, Throwable?) -> MediaRemoteException): MediaRemoteException =
        (cause as? MediaRemoteException ?: error(cause.message, cause)).registerCrashlytics(cause.message, OTTVS.currentUserId)
}
