/*
 * Wraps three asynchronous OTTVS service calls (add or update a profile, delete a profile, and log
 * in to fetch profiles), and reports each outcome through one optional callback that gets null on
 * success or a Throwable on failure. Success means only a response result code of 0. The login
 * path also writes the shared OTTVS.loginResult before calling back.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.worker

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.addOrUpdateProfile.AddOrUpdateProfileCall
import com.fennobex.ottvs.call.deleteProfile.DeleteProfileCall
import com.fennobex.ottvs.call.loginEssentials.LoginEssentialsCall

@Deprecated("Use ProfilesRepository", ReplaceWith("ProfilesRepository", "br.com.fennobex.looke.specifics.profileSelection.data.repository.ProfilesRepository"))
class ProfileSelectionWorker {
    fun addOrUpdateProfile(userId: Int, profileName: String, profileId: String?, isKids: Boolean?, completionHandler: ((Throwable?) -> Unit)?) {
        AddOrUpdateProfileCall(userId, profileName, profileId, isKids).execute { result ->
            if (result.response?.addOrUpdateProfileResult?.result == 0) {
                completionHandler?.invoke(null)
            } else {
                completionHandler?.invoke(Throwable(messageForResult(result.response?.addOrUpdateProfileResult?.result)))
            }
        }
    }

    fun deleteProfile(profileId: String, completionHandler: ((Throwable?) -> Unit)?) {
        DeleteProfileCall(profileId).execute { result ->
            if (result.response?.deleteProfileResult?.result == 0) {
                completionHandler?.invoke(null)
            } else {
                // The message comes from the server message first, then the transport error's
                // text, then a fixed fallback.
                completionHandler?.invoke(Throwable(result.response?.deleteProfileResult?.message ?: result.error?.localizedMessage ?: "Unknown error"))
            }
        }
    }

    fun fetchProfiles(username: String, password: String, sourceId: String? = null, completionHandler: ((Throwable?) -> Unit)?) {
        // A null or empty sourceId sends null. Other text goes through toInt, which throws
        // NumberFormatException on non-numeric input before any call is made.
        LoginEssentialsCall(username, password, if (sourceId.isNullOrEmpty()) null else sourceId.toInt())
            .execute { result ->
                if (result.response?.loginEssentialsResult?.result == 0) {
                    // This is stored before the callback runs, so the callback can already read
                    // the new login result.
                    OTTVS.loginResult = result.response?.loginEssentialsResult
                    completionHandler?.invoke(null)
                } else {
                    completionHandler?.invoke(Throwable(result.response?.loginEssentialsResult?.message ?: result.error?.localizedMessage ?: "Unknown error"))
                }
            }
    }

    // Maps a result code of the add/update call to a user-facing message
    private fun messageForResult(result: Int?): String =
        when (AddOrUpdateProfileCall.Result.values().firstOrNull { result != null && it.code == result }) {
            // A null code or an unlisted code matches no constant, so it gets the generic message
            // in the else branch.
            AddOrUpdateProfileCall.Result.INVALID_USER -> "Usuário inválido"
            AddOrUpdateProfileCall.Result.PROFILE_NOT_FOUND -> "Perfil não encontrado"
            AddOrUpdateProfileCall.Result.REACHED_PROFILE_LIMIT -> "Limite de perfis excedido"
            else -> "Ocorreu um erro"
        }
}
