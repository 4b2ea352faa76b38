/*
 * A sealed family of Throwable types, one data class per failing operation, each carrying a
 * message and an optional cause. Callers can match the subtypes exhaustively. Only
 * SaveUserException lets the cause be omitted, since it defaults to null.
 */
package com.fennobex.misc.exceptions

/**
 * The overridden message and cause come from the constructor, so the no-argument Throwable() super
 * call does not lose them.
 */
sealed class EncriptaException(override val message: String?, override val cause: Throwable?) :
    Throwable() {
    data class SaveUserException(override val message: String?, override val cause: Throwable? = null) :
        EncriptaException(message, cause)
    data class FetchSubscriptionPlanException(override val message: String?, override val cause: Throwable?) :
        EncriptaException(message, cause)
    data class FetchSubscriptionSubPlanException(override val message: String?, override val cause: Throwable?) :
        EncriptaException(message, cause)
    data class PerformSubscribeException(override val message: String?, override val cause: Throwable?) :
        EncriptaException(message, cause)
    data class PinCodeSubscriptionException(override val message: String?, override val cause: Throwable?) :
        EncriptaException(message, cause)
}
