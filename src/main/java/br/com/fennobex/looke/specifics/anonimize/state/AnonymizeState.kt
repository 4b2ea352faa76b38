/*
 * Immutable view state for the anonymize flow: SMS timer and validation flags, the completion
 * flag, loading and any error, all defaulting to false or null.
 */
package br.com.fennobex.looke.specifics.anonimize.state

import com.fennobex.baseviewmodel.state.ViewState

data class AnonymizeState(
    val showTimerSMS:Boolean = false,
    val successValidationSMS:Boolean= false,
    val successAnonymize:Boolean= false,
    val isLoading:Boolean = false,
    val error:Throwable? = null
): ViewState
