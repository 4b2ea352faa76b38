/*
 * Sends messages to a java.util.logging logger named "***Encripta": log writes at INFO, and
 * logError writes at SEVERE with the throwable.
 */
package com.fennobex.encriptaComponents.basePresenter

import java.util.logging.Level
import java.util.logging.Logger

object EncriptaLog {

    private val logger = Logger.getLogger("***Encripta")

    fun log(message: String) {
        logger.log(Level.INFO, message)
    }
    fun logError(message: String, throwable: Throwable) {
        logger.log(Level.SEVERE, message, throwable)
    }
}
