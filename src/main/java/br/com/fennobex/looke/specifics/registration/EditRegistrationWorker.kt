/*
 * Updates the signed-in user's profile through the service and then reloads that user's full
 * record. saveUser sends an update for OTTVS.currentUserId; on success it chains into getFullUser,
 * and on failure it reports the error and fails the stream. getFullUser caches the fetched result
 * in OTTVS.getUserResult, so later readers of that field see the refreshed data.
 */
package br.com.fennobex.looke.specifics.registration

import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.misc.exceptions.EncriptaException
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.login.GetUserCall
import com.fennobex.ottvs.call.updateUser.UpdateUserCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.User
import com.fennobex.ottvs.models.UserFields
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService

import io.reactivex.rxjava3.core.Observable

class EditRegistrationWorker constructor(private val service: IService = RemoteService()) {

    fun saveUser(userFields: UserFields, username: String, password: String, sourceId: Int? = null): Observable<User> {
        // OTTVS.currentUserId must already be set, or this throws before any call is made.
        val call = UpdateUserCall(OTTVS.currentUserId!!, userFields)

        return service.execute(call).flatMap {
            // Only a result code of exactly 0 counts as success; a null result also takes the
            // error branch.
            if (it.updateUserResult?.result == 0)
                getFullUser(OTTVS.currentUserId.toString())
            else {
                val exception = EncriptaException.SaveUserException(it.updateUserResult?.message ?: "Invalid state")
                exception.registerCrashlytics(exception.message, OTTVS.currentUserId)

                // A throw inside flatMap reaches subscribers as an onError signal rather than
                // escaping to the caller.
                throw exception
            }
        }
    }

    fun getFullUser(userId: String): Observable<User> {
        // The user id is sent encrypted, as a hex string
        val crypto = EncriptaCrypto(userId = OTTVS.currentUserId)
        return service.execute(GetUserCall(crypto.byteArrayToHex(crypto.encrypt(userId)) ?: "")).map {
            OTTVS.getUserResult = it.getUserResult

            // If the response has no user, the non-null assertion fails and the stream ends with
            // an error.
            return@map it.getUserResult.user!!
        }
    }
}
