package br.com.fennobex.looke.specifics.historyList

import com.fennobex.ottvs.call.Call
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
        val call: Call = GetHistoryCall(userId, type, deviceIdentifier)

        return service.execute(call)
            .map {
                // A response of another type throws ClassCastException, and RxJava turns a null
                // history into an error instead of emitting it.
                val history = (it as GetHistoryCall.GetHistoryResponse).getHistoryResult?.history
                history
            }
    }
}
