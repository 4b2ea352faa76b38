package com.fennobex.ottvs.service

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.exceptions.OTTVSReceivedNoDataException
import io.reactivex.rxjava3.core.Observable

/**
 * [IService] over [Call.execute]. A result with neither answer nor error (which [Call] counts as
 * success) fails with [OTTVSReceivedNoDataException], since an Observable cannot emit null.
 */
class RemoteService : IService {
    override fun <T> execute(call: Call<T>): Observable<T> = Observable.create { emitter ->
        call.execute { result ->
            val response = result.response
            if (result.error == null && response != null) {
                emitter.onNext(response)
                emitter.onComplete()
            } else {
                emitter.tryOnError(result.error ?: OTTVSReceivedNoDataException())
            }
        }
    }
}
