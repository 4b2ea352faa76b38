/*
 * Reads saved login credentials from app-private SharedPreferences and keeps the shared OTTVS
 * session in step with profile changes. getSavedUserCredentials decrypts the stored username and
 * password with EncriptaCrypto, using OTTVS.currentUserId as the key. The profile methods write
 * into OTTVS.loginResult and OTTVS.currentProfile. updateOttvsCurrentUserProfile searches the list
 * that updateOttvsProfiles replaces.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.local

import android.content.Context
import android.content.SharedPreferences
import br.com.fennobex.looke.specifics.profileSelection.data.local.model.UserCredentials
import br.com.fennobex.looke.specifics.profileSelection.domain.model.UserProfile
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.models.Profile
import kotlinx.serialization.internal.HexConverter

class ProfilesLocalDataSource(
    private val context: Context,
) {
    fun updateOttvsProfiles(profiles: List<Profile>) {
        // If loginResult is null, the new list is silently dropped.
        OTTVS.loginResult?.profiles = profiles
    }

    fun getSavedUserCredentials(): UserCredentials {
        val username = getCredentialSharedPreferences()?.getString("username", null) ?: ""
        val password = getCredentialSharedPreferences()?.getString("password", null) ?: ""
        // Unlike the username and password, sourceId is not encrypted and stays null when absent.
        val sourceId = getCredentialSharedPreferences()?.getString("sourceId", null)

        // Stored credentials are hex-encoded ciphertext keyed by the current user id
        val crypto = EncriptaCrypto(userId = OTTVS.currentUserId)
        val decryptedUsername =
            crypto.decrypt(HexConverter.parseHexBinary(username)) ?: ""
        val decryptedPass =
            crypto.decrypt(HexConverter.parseHexBinary(password)) ?: ""

        return UserCredentials(decryptedUsername, decryptedPass, sourceId)
    }

    private fun getCredentialSharedPreferences(): SharedPreferences? {
        return context.getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)
    }

    fun updateOttvsCurrentUserProfile(profile: UserProfile) {
        // currentProfile becomes null when no id matches or loginResult is null, and then the
        // avatar assignment below does nothing.
        OTTVS.currentProfile = OTTVS.loginResult?.profiles?.find { it.id == profile.profileId }
        OTTVS.currentProfile?.profileAvatar = profile.profileAvatar
    }
}
