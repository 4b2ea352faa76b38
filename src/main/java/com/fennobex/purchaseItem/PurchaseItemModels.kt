package com.fennobex.purchaseItem

/** What the purchase screen shows: the title with its price, and the card on file. */
class PurchaseItemModels {
    /** The title, its cover and the prices the user pays (a subscriber's discount already taken). */
    data class PurchaseItemViewModel(
        val title: String,
        val imageURL: String?,
        val rentalPrice: Double?,
        val purchasePrice: Double?
    )

    /** The masked number of the card on file; null when the user saved none. */
    data class CreditCardMaskViewModel(val creditCardMask: String?)
}
