package com.fennobex.ottvs.service

import com.fennobex.ottvs.call.Call
import io.reactivex.rxjava3.core.Observable

/** Runs a server call; the workers take one so that another can be handed in. */
interface IService {
    fun <T : Any> execute(call: Call<T>): Observable<T>
}
