/*
 * Looks up the details of a gift code for a user. There are two entry points: a callback version
 * that runs the call itself, and an Observable version that sends the call through the injected
 * service. Both build the same GetFuncodeDetailsCall from userId and giftCode, but they decide
 * success in different ways.
 */
package com.fennobex.giftCode

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.getFunCodeDetails.GetFuncodeDetailsCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.FuncodeDetails
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService

import io.reactivex.rxjava3.core.Observable

/**
 * The service defaults to RemoteService. Only the reactive overload uses it, so it can be swapped
 * to change how the call is run.
 */
class GiftCodeWorker(private val service: IService = RemoteService()) {

    @Deprecated("Use reactive version instead")
    fun fetchGiftCodeDetails(
        userId: Int,
        giftCode: String,
        completionHandler: ((FuncodeDetails?, Error?) -> Unit)?
    ) {
        val call = GetFuncodeDetailsCall(userId, giftCode)
        call.execute { result ->
            if (result.error == null &&
                (result.response != null &&
                        (result.response?.getFuncodeDetailsResult != null &&
                                result.response?.getFuncodeDetailsResult?.result?.toInt() == 0))
            ) {
                completionHandler?.let { it(result.response!!.getFuncodeDetailsResult?.funcodeDetails, null) }
            } else {
                // The error text falls back in order: the transport error's localizedMessage, then
                // the server's message, then "Invalid state".
                val errorMessage = result.error?.localizedMessage ?: (result.response
                    ?.getFuncodeDetailsResult?.message ?: "Invalid state")
                completionHandler?.let { it(null, Error(errorMessage)) }
            }
        }
    }

    fun fetchGiftCodeDetails(
        userId: Int,
        giftCode: String
    ): Observable<FuncodeDetails> {
        val call = GetFuncodeDetailsCall(userId, giftCode)
        return service.execute(call).map { response ->
            if (response.getFuncodeDetailsResult?.funcodeDetails != null) {
                return@map response.getFuncodeDetailsResult!!.funcodeDetails!!
            } else {
                val errorMessage = response.getFuncodeDetailsResult?.message ?: "Invalid state"
                // Throwing inside map ends the Observable with onError. The exception first goes
                // through registerCrashlytics with the gift code and the current user id.
                throw (GiftCodeException.FetchGiftCodeDetailsException(
                    errorMessage, null
                )).registerCrashlytics("giftCode: $giftCode", OTTVS.currentUserId)
            }
        }
    }
}
