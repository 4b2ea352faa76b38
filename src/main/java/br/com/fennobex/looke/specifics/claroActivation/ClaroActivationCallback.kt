package br.com.fennobex.looke.specifics.claroActivation

/** Told by the first Claro activation step which plan and phone number the PIN was sent for. */
interface ClaroActivationCallback {
    fun userSelected(planAlias: String, phoneNumber: String)
}
