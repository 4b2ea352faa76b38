/*
 * Sends a PIN-code subscription request as a PinCodeSubscriptionCall through the injected
 * IService, which is a RemoteService unless the caller passes another. The response is mapped to
 * an Observable of the server's message. Any non-zero result becomes a
 * PinCodeSubscriptionException that is reported through registerCrashlytics with the current user
 * id and then thrown.
 */
package br.com.fennobex.looke.specifics.vivoSubscription.subscribeRegistration

import com.fennobex.misc.exceptions.EncriptaException
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.pinCodeSubscription.PinCodeSubscriptionCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.OperatorType
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService

import io.reactivex.rxjava3.core.Observable

class VivoSubscriberRegistrationWorker(
    private val service: IService = RemoteService()
) {
        fun subscribeWithCode(
            planAlias: String,
            phoneNumber: String,
            pinCode: String,
            operator: OperatorType,
            deviceId: String,
            campanha: String
        ) : Observable<String> {
            val call = PinCodeSubscriptionCall(
                planAlias,
                phoneNumber,
                pinCode,
                operator,
                deviceId,
                campanha
            )

            return service.execute(call).map {
                // Only a result of 0 counts as success; the server's message (or "") is then emitted.
                if (it.pinCodeSubscriptionResult.result == 0) {
                    it.pinCodeSubscriptionResult.message ?: ""
                } else {
                    // If either the result or its message is null, the ?. and ?: chain falls back
                    // to "Invalid state" as the exception message.
                    val exception = EncriptaException.PinCodeSubscriptionException(it.pinCodeSubscriptionResult
                        ?.message
                            ?: "Invalid state", null)
                    exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
                    // Throwing inside the RxJava map operator ends the stream with onError, so
                    // subscribers get the exception instead of a string.
                    throw exception
                }
            }
        }
}
