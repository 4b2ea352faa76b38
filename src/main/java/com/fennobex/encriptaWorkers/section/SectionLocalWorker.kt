/*
 * Reads sections from SectionDataStore.default() without any network access, in callback and
 * Observable forms; a missing single section is reported as an error after registerCrashlytics
 * records it.
 */
package com.fennobex.encriptaWorkers.section

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Section
import io.reactivex.rxjava3.core.Observable

class SectionLocalWorker {

    @Deprecated("Use reactive version instead")
    fun fetch(sectionId: Int, completionHandler: ((Section?, Throwable?) -> Unit)?) {
        val data = SectionDataStore.default().sectionWithId(sectionId)
        val error = if (data == null) {
            Throwable("No data returned from data store").also {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
            }
        } else null
        completionHandler?.invoke(data, error)
    }

    fun fetch(sectionId: Int): Observable<Section> {
        // The store is read when subscribed, so each subscription sees the store's current
        // contents.
        return Observable.create {
            val data = SectionDataStore.default().sectionWithId(sectionId)
            if (data == null) {
                val error = Throwable("No data returned from data store")
                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                it.onError(error)
            } else {
                it.onNext(data)
            }
            // After a hit this completes the stream following its one item.
            it.onComplete()
        }
    }

    @Deprecated("Use reactive version instead")
    fun fetchSections(sectionIds: List<Int>, completionHandler: ((List<Section>?, Throwable?) -> Unit)?) {
        // Ids with no stored section are dropped silently, so no match yields an empty list with a
        // null error.
        val data = SectionDataStore.default().sectionsWithIds(sectionIds)
        val error = if (data == null) {
            Throwable("No data returned from data store").also {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
            }
        } else null
        completionHandler?.invoke(data, error)
    }

    fun fetchSections(sectionIds: List<Int>): Observable<List<Section>> {
        return Observable.create {
            // As in the callback form, an empty list is emitted as data.
            val data = SectionDataStore.default().sectionsWithIds(sectionIds)
            if (data == null) {
                val error = Throwable("No data returned from data store")
                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                it.onError(error)
            } else {
                it.onNext(data)
            }
            it.onComplete()
        }
    }
}
