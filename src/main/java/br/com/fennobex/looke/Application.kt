package br.com.fennobex.looke

import br.com.fennobex.looke.specifics.anonimize.di.anonymizeModule
import br.com.fennobex.looke.specifics.profileSelection.data.di.profileSelectionDataModule
import br.com.fennobex.looke.specifics.profileSelection.domain.di.profileSelectionDomainModule
import br.com.fennobex.looke.specifics.profileSelection.presentation.di.profileSelectionUiModule
import br.com.fennobex.looke.specifics.qrCodeLogin.presentation.di.qrCodeLoginModule
import com.fennobex.encriptaDownloader.EncriptaDownloader
import com.fennobex.encriptaThemeManager.ThemeManager
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.routeOverride.RouteOverrideInterceptor
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.squareup.picasso.Picasso
import com.fennobex.widevine.Widevine
import java.net.URL
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * The app. Reads the server setting: the JVM system property "looke.server" (a base address such
 * as http://127.0.0.1:8080) replaces the production address of the server client, and of the
 * Widevine licence server, when set. The property "looke.viacep", read at each request, likewise
 * replaces the address of the ViaCEP postcode lookup (stubs/viacep).
 */
class Application : android.app.Application() {

    /** Set once the automatic sign-in with the stored credentials was tried; cleared by sign-out. */
    var hasAttemptedLogin: Boolean = false

    override fun onCreate() {
        super.onCreate()
        ThemeManager.resources = resources
        // Picasso takes the context from its provider (manifest), which the host here (Robolectric) does not start
        runCatching { Picasso.get() }.onFailure { Picasso.setSingletonInstance(Picasso.Builder(this).build()) }
        System.getProperty(SERVER_SETTING)?.takeIf { it.isNotBlank() }?.let {
            OTTVS.routeOverrides = hashMapOf("route" to it)
            // The licence requests go to the same address (its refusing licence stand-in).
            Widevine.environment = Widevine.Environment.at(it)
        }
        EncriptaDownloader.setup(this)
        FuelManager.instance.removeRequestInterceptor(viaCepRoute).addRequestInterceptor(viaCepRoute)
        // One container per application instance (tests create one per test).
        stopKoin()
        startKoin {
            androidContext(this@Application)
            modules(networkModule, profileSelectionDataModule, profileSelectionDomainModule, profileSelectionUiModule, qrCodeLoginModule, anonymizeModule)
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
        const val VIACEP_SETTING = "looke.viacep"

        /** Sends the ViaCEP lookups (viacep.com.br) to the address of the setting, when it is set. */
        private val viaCepRoute: ((Request) -> Request) -> (Request) -> Request = { next ->
            { request ->
                System.getProperty(VIACEP_SETTING)?.takeIf { it.isNotBlank() && request.url.host == "viacep.com.br" }?.let {
                    request.url = URL(it.trimEnd('/') + request.url.file)
                }
                next(request)
            }
        }

        /** The HTTP client of the Retrofit services; it applies OTTVS.routeOverrides. */
        private val networkModule = module {
            single { OkHttpClient.Builder().addInterceptor(RouteOverrideInterceptor()).build() }
        }
    }
}
