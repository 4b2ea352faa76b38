/*
 * Defines a sealed error hierarchy whose single case carries a message and cause for view holder
 * creation failures.
 */
package com.fennobex.horizontalList

sealed class HorizontalListException(
    override val message: String?,
    override val cause: Throwable?
): Throwable() {
    data class OnCreateViewHolderException(
        override val message: String?,
        override val cause: Throwable?
    ): HorizontalListException(message, cause)
}
