/*
 * Builds a GetHistoryCall from the caller's parameters, runs it through the given IService
 * (RemoteService by default) and unwraps the history list from the result.
 */
package br.com.fennobex.looke.specifics.historyList

import com.fennobex.ottvs.call.getHistory.GetHistoryCall
import com.fennobex.ottvs.models.HistoryItem
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService

import io.reactivex.rxjava3.core.Observable

class HistoryListWorker(private val service: IService = RemoteService()) {

    fun fetchHistory(
        userId: Int,
        type: GetHistoryCall.RequestType,
        deviceIdentifier: String
    ): Observable<List<HistoryItem>> {
        val call = GetHistoryCall(userId, type, deviceIdentifier)

        // Errors from the service, like the thrown exception below, reach subscribers as onError;
        // nothing is retried.
        return service.execute(call)
            .map {
                // A null history is an error instead of an emission.
                it.getHistoryResult?.history ?: throw NullPointerException("No history")
            }
    }
}
