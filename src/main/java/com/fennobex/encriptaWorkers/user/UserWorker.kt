/*
 * Encrypts the signed-in user's id, hex-encodes it and sends it through the injected service to
 * ask about pending user info, passing on only the inner result.
 */
package com.fennobex.encriptaWorkers.user

import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.checkUserPendingInfo.CheckUserPendingInfoCall
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService
import io.reactivex.rxjava3.core.Observable

class UserWorker(
    private val service: IService = RemoteService()
) {
    @Throws(Throwable::class)
    fun checkUserPendingInfo(): Observable<CheckUserPendingInfoCall.CheckUserPendingInfoResult>? {
        // With no current user id this returns null rather than an Observable.
        return OTTVS.currentUserId?.let { currentUserId ->
            val encripta = EncriptaCrypto(userId = OTTVS.currentUserId)
            val data = encripta.encrypt(currentUserId.toString())
                ?: throw Throwable("Encryption failed")
            val encriptadoHex: String = encripta.byteArrayToHex(data)!!
            val call = CheckUserPendingInfoCall(encriptadoHex)
            // Subscribers receive only checkUserPendingInfoResult, not the whole response.
            service.execute(call).map { result -> result.checkUserPendingInfoResult }
        }
    }
}
