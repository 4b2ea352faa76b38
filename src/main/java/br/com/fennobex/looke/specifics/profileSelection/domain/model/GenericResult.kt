/*
 * Carries an operation's outcome: a success flag and an optional error.
 */
package br.com.fennobex.looke.specifics.profileSelection.domain.model

data class GenericResult(val isSuccess: Boolean, val error: Throwable? = null)
