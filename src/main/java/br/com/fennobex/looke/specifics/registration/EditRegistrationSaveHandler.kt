package br.com.fennobex.looke.specifics.registration

import com.fennobex.ottvs.models.UserFields

/** The parent of the registration tabs: saves the fields a tab sets. */
interface EditRegistrationSaveHandler {
    fun save(userFields: UserFields)
}
