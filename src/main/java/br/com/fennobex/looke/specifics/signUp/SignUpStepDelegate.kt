package br.com.fennobex.looke.specifics.signUp

import com.fennobex.ottvs.models.UserFields

/** The owner of the sign-up steps: moves to another step with the fields filled so far, or shows a step's message. */
interface SignUpStepDelegate {
    fun jumpToStep(step: Int, fields: UserFields)
    fun showMessageAndReload(message: String?)
}
