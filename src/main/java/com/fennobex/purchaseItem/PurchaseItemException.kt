/*
 * Defines a closed set of purchase errors: one for looking up the saved card and one for the
 * purchase itself. Each carries a message and an optional cause.
 */
package com.fennobex.purchaseItem

sealed class PurchaseItemException(override val message: String?, override val cause: Throwable?) : Throwable() {
    data class FetchCreditCardOnFileException(
        override val message: String?,
        override val cause: Throwable?
    ) : PurchaseItemException(message, cause)

    data class PerformPurchaseException(
        override val message: String?,
        override val cause: Throwable?
    ) : PurchaseItemException(message, cause)
}
