package com.fennobex.ottvs.service

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.exceptions.OTTVSReceivedNoDataException
import io.reactivex.rxjava3.core.Observable

/** Runs the call against the OTTVS server: emits the response, or the error (no data when the response is null). */
class RemoteService : IService {
    override fun <T : Any> execute(call: Call<T>): Observable<T> = Observable.create { emitter ->
        call.execute { result ->
            val response = result.response
            if (result.error == null && response != null) {
                emitter.onNext(response)
                emitter.onComplete()
            } else {
                emitter.onError(result.error ?: OTTVSReceivedNoDataException())
            }
        }
    }
}
