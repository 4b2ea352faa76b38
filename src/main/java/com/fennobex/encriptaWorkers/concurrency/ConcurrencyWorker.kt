/*
 * Sends a GetConcurrentCall for a user, with an optional media id or live id, through an
 * injectable IService that defaults to RemoteService, and reduces each result to a single Boolean.
 */
package com.fennobex.encriptaWorkers.concurrency

import com.fennobex.ottvs.call.getConcurrent.GetConcurrentCall
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService
import io.reactivex.rxjava3.core.Observable

internal class ConcurrencyWorker(
    private val service: IService = RemoteService()
) {
    fun checkConcurrency(userId: Int, mediaId: Int?, liveId: Int?): Observable<Boolean> {
        val call = GetConcurrentCall(
            userId = userId,
            mediaId = mediaId,
            liveId = liveId
        )

        return service.execute(call)
            .map {
                // The emitted value is only the block flag; no other field of getConcurrentResult
                // reaches the caller.
                it.getConcurrentResult.block
            }
    }
}
