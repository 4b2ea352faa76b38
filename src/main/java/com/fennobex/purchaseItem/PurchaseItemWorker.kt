/*
 * Turns two purchase steps into server calls. fetchCreditCardOnFile asks whether the signed-in
 * user has a saved card and emits its masked number. performPurchase sends the card and media
 * details and emits the order id. Both run through the injected IService, which is remote by
 * default, and map the reply to a plain value. On a failed reply they log a PurchaseItemException
 * to Crashlytics and throw it inside map, so subscribers receive it as an error.
 */
package com.fennobex.purchaseItem

import com.fennobex.creditCard.CreditCardModels
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.isCardSaved.IsCardSavedCall
import com.fennobex.ottvs.call.purchaseItem.PurchaseItemCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService

import io.reactivex.rxjava3.core.Observable

class PurchaseItemWorker(
    private val service: IService = RemoteService()
) {

    @Throws
    fun fetchCreditCardOnFile() : Observable<String> {
        // Throws synchronously, before any Observable exists, when no user is signed in.
        if(OTTVS.currentUserId == null) {
            throw Throwable("Must be signed in")
        }

        val userId = OTTVS.currentUserId!!
        val crypto = EncriptaCrypto(userId = OTTVS.currentUserId)

        // The user id is encrypted and sent as hex. A null encryption result throws here rather
        // than inside the stream.
        val encryptedUserId = crypto.encrypt(userId.toString()) ?: throw Throwable("Encryption failed")
        val encryptedUserIdHexString = crypto.byteArrayToHex(encryptedUserId)!!

        val isCardSavedCall = IsCardSavedCall(encryptedUserIdHexString)

        return service.execute(isCardSavedCall).map {
            // A missing masked number counts as failure even when a result is present. The
            // server's message is used when it gives one.
            it.isCardSavedResult?.cardNumberMasked ?: run {
                val exception = PurchaseItemException.FetchCreditCardOnFileException(it.isCardSavedResult?.message ?: "Invalid state", null)
                exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
                throw exception
            }
        }
    }

    @Throws
    fun performPurchase(userId: Int, mediaId: Int, transactionType: Int, giftCode: String? = null,  creditCard: CreditCardModels.CreditCardModel): Observable<Int> {
        // Spaces are stripped from the card number, so "1234 5678" is sent as "12345678". With no
        // security code (a gift code alone) no cvv is sent.
        val performPurchaseCall = PurchaseItemCall(
            userId = userId,
            mediaId = mediaId,
            transactionType = transactionType,
            cvv = creditCard.securityCode?.toString(),
            cardNumber = creditCard.number?.replace(" ", ""),
            ownerName = creditCard.holderName,
            expirationMonth = creditCard.expirationMonth,
            expirationYear = creditCard.expirationYear,
            couponCode = giftCode

        )
        return service.execute(performPurchaseCall).map {
            val orderId = it.purchaseItemResult.orderId
            // Success needs both result code 0 and a non-null order id. Otherwise the server
            // message, or "Invalid state", becomes the error.
            if(it.purchaseItemResult.result == 0 && orderId != null) {
                orderId
            } else {
                val exception = PurchaseItemException.PerformPurchaseException(it.purchaseItemResult.message ?: "Invalid state", null)
                exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
                throw exception
            }
        }
    }
}
