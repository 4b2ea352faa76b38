/*
 * Failure type for gift code lookups; its single case carries a message and the underlying cause.
 */
package com.fennobex.giftCode

sealed class GiftCodeException(
    override val message: String?,
    override val cause: Throwable?
) : Throwable() {
    data class FetchGiftCodeDetailsException(
        override val message: String?,
        override val cause: Throwable?
    ) : GiftCodeException(message, cause)
}
