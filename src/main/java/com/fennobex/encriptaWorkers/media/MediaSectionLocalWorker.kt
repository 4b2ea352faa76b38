/*
 * Answers media-section page requests only from the shared MediaSectionDataStore cache, in a
 * reactive and a callback form; a cache miss becomes an error, which is first registered through
 * registerCrashlytics.
 */
package com.fennobex.encriptaWorkers.media

import android.util.Log
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Media
import io.reactivex.rxjava3.core.Observable
import kotlin.Pair

class MediaSectionLocalWorker {

    fun fetchMediasOfSection(
        sectionId: Int,
        pageNumber: Int = 0,
        perPage: Int = 50
    ): Observable<Pair<List<Media>, Int>> {
        // The lookup runs at subscription time, not when this method is called, so entries stored
        // later are seen by later subscribers.
        return Observable.create {
            val response = MediaSectionDataStore.default.response(sectionId, pageNumber, perPage)
            if (response != null) {
                Log.i("com.fennobex.log", "\n\n\nUSING CACHED VERSION OF KEY: $sectionId;$pageNumber;$perPage\n\n\n")
                it.onNext(response)
            } else {
                val error = Throwable("Não encontrado")
                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                it.onError(error)
            }
            // On a hit this ends the stream after its single item.
            it.onComplete()
        }
    }

    @Deprecated("Use reactive version instead")
    fun fetchMediasOfSection(
        sectionId: Int,
        pageNumber: Int = 0,
        perPage: Int = 50,
        completionHandler: ((List<Media>?, Int?, Throwable?) -> Unit)?
    ) {
        // Runs synchronously, so the handler is called before this method returns.
        val response = MediaSectionDataStore.default.response(sectionId, pageNumber, perPage)
        if (response != null) {
            completionHandler?.invoke(response.first, response.second, null)
        } else if (completionHandler != null) {
            val error = Throwable("Não encontrado")
            error.registerCrashlytics(error.message, OTTVS.currentUserId)
            completionHandler.invoke(null, null, error)
        }
    }
}
