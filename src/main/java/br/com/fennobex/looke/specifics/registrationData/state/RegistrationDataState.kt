/*
 * Holds the registration data screen's view state: whether a load is running, and the last error,
 * or null when there is none.
 */
package br.com.fennobex.looke.specifics.registrationData.state

import com.fennobex.baseviewmodel.state.ViewState

data class RegistrationDataState(
    val isLoading: Boolean = false,
    val error: Throwable? = null
) : ViewState
