/*
 * Reads live events and live event grids by id from the shared LiveDataStore, with no service
 * call. Each lookup comes in two forms: a deprecated one with a callback and an Observable one. A
 * missing entry counts as an error. It is registered through registerCrashlytics with the current
 * user id from OTTVS, then passed to the callback or to onError. A found entry goes to the
 * callback with a null error, or is emitted once through onNext before completion.
 */
package com.fennobex.encriptaWorkers.live

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.LiveEvent
import com.fennobex.ottvs.models.LiveEventGrid
import io.reactivex.rxjava3.core.Observable

internal class LiveLocalWorker() {

    @Deprecated("Use reactive version instead")
    fun fetchLiveEvent(liveEventId: Int, completionHandler: ((LiveEvent?, Throwable?) -> Unit)?) {
        val data = LiveDataStore.default().liveEventWithId(liveEventId)

        // With a null handler, a miss is neither reported nor delivered; this form passes an
        // Error, while the reactive form uses a plain Throwable.
        if (data == null) {
            if (completionHandler != null) {
                val error = Error("No data returned from store")
                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                completionHandler.invoke(null, error)
            }
        }
        else {
            completionHandler?.invoke(data, null)
        }
    }

    fun fetchLiveEvent(liveEventId: Int): Observable<LiveEvent> {
        // The store is read when a subscriber subscribes, not when this method is called, so each
        // subscription sees the data present at that time.
        return Observable.create { observer ->
            val data = LiveDataStore.default().liveEventWithId(liveEventId)

            if (data == null) {
                val error = Throwable("No data returned from store")
                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                observer.onError(error)
            }
            else {
                observer.onNext(data)
            }

            // After onError the emitter has already terminated, so this call only ends the stream
            // on the success path.
            observer.onComplete()
        }
    }

    @Deprecated("Use reactive version instead")
    fun fetchLiveEventGrid(liveEventGridId: Int, completionHandler: ((LiveEventGrid?, Throwable?) -> Unit)?) {
        val data = LiveDataStore.default().liveEventGridWithId(liveEventGridId)

        if (data == null) {
            if (completionHandler != null) {
                val error = Error("No data returned from store")
                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                completionHandler.invoke(null, error)
            }
        }
        else {
            completionHandler?.invoke(data, null)
        }
    }

    /**
     * Same flow as the reactive fetchLiveEvent, but against the grid list of the store.
     */
    fun fetchLiveEventGrid(liveEventGridId: Int): Observable<LiveEventGrid> {
        return Observable.create { observer ->
            val data = LiveDataStore.default().liveEventGridWithId(liveEventGridId)

            if (data == null) {
                val error = Throwable("No data returned from store")
                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                observer.onError(error)
            }
            else {
                observer.onNext(data)
            }

            observer.onComplete()
        }
    }
}
