/*
 * Rents or buys one media, with transactionType sent as a raw number. The payment fields (card
 * number, owner, expiry, cvv and coupon) are all nullable, so any of them may be sent as null.
 */
package com.fennobex.ottvs.call.purchaseItem

import com.fennobex.ottvs.call.Call
import com.google.gson.annotations.SerializedName

/** Rents or buys a media (transactionType) with a card, the saved card or a coupon; result 0 gives the order id. */
class PurchaseItemCall(
    userId: Int,
    mediaId: Int,
    transactionType: Int,
    cvv: String?,
    cardNumber: String?,
    ownerName: String?,
    expirationMonth: Int?,
    expirationYear: Int?,
    couponCode: String?
) : Call<PurchaseItemCall.PurchaseItemResponse>(
    PurchaseItemResponse::class.java, hashMapOf(
        "UserId" to userId, "MediaId" to mediaId, "TransactionType" to transactionType, "Cvv" to cvv,
        "CardNumber" to cardNumber, "OwnerName" to ownerName, "ExpirationMonth" to expirationMonth,
        "ExpirationYear" to expirationYear, "CouponCode" to couponCode
    )
) {
    override fun endpoint() = "/PurchaseItem"

    data class PurchaseItemResponse(@SerializedName("PurchaseItemResult") val purchaseItemResult: PurchaseItemResult)

    /**
     * orderId is nullable, so an answer can come back with only a code and a message.
     */
    data class PurchaseItemResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("OrderId") val orderId: Int? = null,
        @SerializedName("Message") val message: String? = null
    )
}
