/*
 * Requests sections for a location from the service, filtered by the current profile's kids flag,
 * and writes the returned sections into SectionDataStore before handing them on.
 */
package com.fennobex.encriptaWorkers.section

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.listSection.ListSectionCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Section
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService
import io.reactivex.rxjava3.core.Observable

class SectionRemoteWorker(
    private val service: IService = RemoteService()
) {

    @Deprecated("Use reactive version instead")
    fun fetch(sectionLocationId: Int?, completionHandler: ((List<Section>?, Throwable?) -> Unit)?) {
        fetch(sectionLocationId)
            .subscribe(
                { response -> completionHandler?.invoke(response, null) },
                { error ->
                    error.registerCrashlytics(error.message, OTTVS.currentUserId)
                    // The handler gets a new Error holding only the localized message, not the
                    // original throwable.
                    completionHandler?.invoke(null, Error(error.localizedMessage))
                }
            )
    }

    fun fetch(sectionLocationId: Int?): Observable<List<Section>> {
        // Null when no profile is set; passed to the call as is.
        val isKids = OTTVS.currentProfile?.isKids

        val call = ListSectionCall(sectionLocationId = sectionLocationId, isKids = isKids)

        // Storing inside map updates the cache before any subscriber receives the list.
        return service.execute(call).map { response ->
            SectionDataStore.default().store(response.listSectionResult.sections)
            response.listSectionResult.sections
        }
    }
}
