package br.com.fennobex.looke

import com.fennobex.encriptaThemeManager.ThemeManager
import com.fennobex.ottvs.OTTVS

/**
 * The app. Reads the server setting: the JVM system property "looke.server" (a base address such
 * as http://127.0.0.1:8080) replaces the production address of the server client when set.
 */
class Application : android.app.Application() {

    /** Set once the automatic sign-in with the stored credentials was tried; cleared by sign-out. */
    var hasAttemptedLogin: Boolean = false

    override fun onCreate() {
        super.onCreate()
        ThemeManager.resources = resources
        System.getProperty(SERVER_SETTING)?.takeIf { it.isNotBlank() }?.let {
            OTTVS.routeOverrides = hashMapOf("route" to it)
        }
    }

    /**
     * Joins this device to the signed-in user's domain. The server has no domain endpoint, so the
     * join succeeds as soon as a user is signed in.
     */
    fun joinDomain(completion: (Throwable?) -> Unit) {
        completion(if (OTTVS.isLoggedIn()) null else IllegalStateException("Nenhum usuário conectado"))
    }

    companion object {
        const val SERVER_SETTING = "looke.server"
    }
}
