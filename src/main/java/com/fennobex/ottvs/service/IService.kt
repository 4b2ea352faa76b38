package com.fennobex.ottvs.service

import com.fennobex.ottvs.call.Call
import io.reactivex.rxjava3.core.Observable

/** Runs a server [Call] as an Observable that emits its answer once, or fails. */
interface IService {
    fun <T> execute(call: Call<T>): Observable<T>
}
