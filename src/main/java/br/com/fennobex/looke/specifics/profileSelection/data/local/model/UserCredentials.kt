/*
 * Holds the decrypted login name, password and optional source id used to request profiles.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.local.model

data class UserCredentials(
    val username: String?,
    val password: String?,
    val sourceId: String?,
)
