/*
 * Runs an EntitleCall for a user and a media id through an injectable IService, RemoteService by
 * default, and flattens each entitleResult into a Triple of three values.
 */
package com.fennobex.encriptaWorkers.entitle

import com.fennobex.ottvs.call.entitle.EntitleCall
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService
import io.reactivex.rxjava3.core.Observable

internal class EntitleWorker(
    private val service: IService = RemoteService()
) {

    fun entitle(userId: Int, mediaId: Int): Observable<Triple<Int, Int?, Int?>> {
        val call = EntitleCall(userId, mediaId)

        return service.execute(call)
            .map {
                val result = it.entitleResult.result
                val orderItemId = it.entitleResult.orderItemId
                val transactionType = it.entitleResult.transactionType

                // Callers must read the Triple by position, in the order result, orderItemId,
                // transactionType, and the last two may be null.
                return@map Triple(result, orderItemId, transactionType)
            }
    }
}
