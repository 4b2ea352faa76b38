/*
 * Lists the billing failures as eleven data classes that each carry only a message, under one
 * sealed base. Being sealed lets a `when` over BillingExceptions be exhaustive without an else
 * branch, and data classes compare equal when their messages match.
 */
package com.fennobex.googlePay

/**
 * The message is overridden instead of passed to Exception(), so reading message returns this
 * value.
 */
sealed class BillingExceptions(override val message: String) : Exception() {
    data class BillingErrorException(override val message: String) : BillingExceptions(message)
    data class BillingUserCanceledException(override val message: String) : BillingExceptions(message)
    data class BillingUnavailableException(override val message: String) : BillingExceptions(message)
    data class BillingDeveloperErrorException(override val message: String) : BillingExceptions(message)
    data class BillingFeatureNotSupportedException(override val message: String) : BillingExceptions(message)
    data class BillingItemAlreadyOwnedException(override val message: String) : BillingExceptions(message)
    data class BillingItemNotOwnedException(override val message: String) : BillingExceptions(message)
    data class BillingItemUnavailableException(override val message: String) : BillingExceptions(message)
    data class BillingServiceDisconnectedException(override val message: String) : BillingExceptions(message)
    data class BillingServiceTimeoutException(override val message: String) : BillingExceptions(message)
    data class BillingServiceUnavailableException(override val message: String) : BillingExceptions(message)
}
