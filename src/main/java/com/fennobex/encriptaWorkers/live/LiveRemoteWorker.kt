/*
 * Fetches live groups, events and event grids through an IService and exposes each request as an
 * Observable that unwraps the payload from the response. Each reactive method builds a call
 * object, executes it and maps the response to the model, failing the stream when the payload is
 * absent. Three of them also write the result to the default LiveDataStore inside that map. The
 * deprecated callback variants subscribe to the reactive ones and pass either the data or an Error
 * to an optional handler.
 */
package com.fennobex.encriptaWorkers.live

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.findLiveGridByGroup.FindLiveGridByGroupCall
import com.fennobex.ottvs.call.findLiveGroup.FindLiveGroupCall
import com.fennobex.ottvs.call.getLiveByLocation.GetLivesByLocationCall
import com.fennobex.ottvs.call.getLiveEvent.GetLiveEventCall
import com.fennobex.ottvs.call.getLiveEvents.GetLiveEventsCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.LiveEvent
import com.fennobex.ottvs.models.LiveEventCountry
import com.fennobex.ottvs.models.LiveEventGrid
import com.fennobex.ottvs.models.LiveGroup
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService
import io.reactivex.rxjava3.core.Observable
import java.security.InvalidParameterException
import java.util.Date

/**
 * The default RemoteService can be replaced by another IService, which then executes every call in
 * this class.
 */
class LiveRemoteWorker (val service: IService = RemoteService()) {

    @Deprecated("Use reactive version instead")
    fun fetchLiveGroup(completionHandler: ((List<LiveGroup>?, Throwable?) -> Unit)?) {
        this.fetchLiveGroup()
            .subscribe({
                // On success the error argument is null, and on failure the list is null, so the
                // handler gets exactly one of them.
                completionHandler?.invoke(it, null)
            }, {
                // Failures are recorded with the current user id even when no handler was given.
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                completionHandler?.invoke(null, Error(it.localizedMessage))
            })
    }

    fun fetchLiveGroup(): Observable<List<LiveGroup>> {
        val call = FindLiveGroupCall()
        return this.service.execute(call)
            .map {
                // A missing result or list throws inside map, so subscribers get onError instead
                // of a null list.
                it.findLiveGroupResult?.liveGroups ?: throw NullPointerException()
            }
    }

    @Deprecated("Use reactive version instead")
    fun fetchLiveEvents(startDate: Date, endDate: Date?, completionHandler: ((List<LiveEvent>?, List<LiveEventCountry>?, Throwable?) -> Unit)?) {
        this.fetchLiveEvents(startDate, endDate)
            .subscribe({
                // The countries list can be null even on success, since the mapping does not
                // require it.
                completionHandler?.invoke(it.first, it.second, null)
            }, {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                completionHandler?.invoke(null, null, Error(it.localizedMessage))
            })
    }

    fun fetchLiveEvents(startDate: Date, endDate: Date?): Observable<Pair<List<LiveEvent>, List<LiveEventCountry>?>> {
        val call = GetLiveEventsCall(startDate, endDate)
        return this.service.execute(call)
            .map {
                val liveEvents = it.getLiveEventsResult?.liveEvents ?: throw NullPointerException()

                // Storing runs inside map, so it happens before subscribers receive the list; a
                // missing list throws before anything is stored.
                LiveDataStore.default().storeLiveEvents(liveEvents)

                return@map Pair(liveEvents, it.getLiveEventsResult?.countries)
            }
    }

    fun fetchLiveEvent(liveEventId: Int): Observable<LiveEvent> {
        val call = GetLiveEventCall(liveEventId)
        return this.service.execute(call)
            .map {
                // A missing event fails with InvalidParameterException, whereas fetchLiveGroup and
                // the dated fetchLiveEvents use NullPointerException.
                val liveEvent = it.getLiveEventResult?.liveEvent ?: throw InvalidParameterException()
                LiveDataStore.default().storeLiveEvent(liveEvent)
                return@map liveEvent
            }
    }

    @Deprecated("Use reactive version instead")
    fun fetchLiveEventGrids(
        liveLocationId: Int?,
        state: String?,
        completionHandler: ((List<LiveEventGrid>?, Throwable?) -> Unit)?
    ) {
        this.fetchLiveEventGrids(liveLocationId, state)
            .subscribe({
                completionHandler?.invoke(it, null)
            }, {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                completionHandler?.invoke(null, Error(it.localizedMessage))
            })
    }

    fun fetchLiveEventGrids(liveLocationId: Int?, state: String?): Observable<List<LiveEventGrid>> {
        // Both filters are nullable and are passed to the call unchanged.
        val call = FindLiveGridByGroupCall(liveLocationId, state)
        return  this.service.execute(call)
            .map {
                val liveEventGrids = it.findLiveGridByGroupResult?.liveEventGrids ?: throw InvalidParameterException()
                LiveDataStore.default().storeLiveEventGrids(liveEventGrids)
                return@map liveEventGrids
            }
    }

    /**
     * This overload looks events up by location and, unlike the dated overload, does not store
     * them in LiveDataStore.
     */
    fun fetchLiveEvents(liveLocationId: Int): Observable<List<LiveEvent>> {
        val call = GetLivesByLocationCall(liveLocationId)
        return this.service.execute(call)
            .map {
                return@map it.getLivesByLocationResult?.liveEvents ?: throw InvalidParameterException()
            }
    }
}
