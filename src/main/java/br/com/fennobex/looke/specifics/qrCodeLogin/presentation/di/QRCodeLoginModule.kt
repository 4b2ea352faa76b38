package br.com.fennobex.looke.specifics.qrCodeLogin.presentation.di

import br.com.fennobex.looke.specifics.qrCodeLogin.presentation.viewmodel.QRCodeLoginViewModel
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.newModelCall.getActivationCode.repository.GetActivationCodeRepository
import com.fennobex.ottvs.newModelCall.getActivationCode.service.GetActivationCodeService
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.repository.LoginWithActivationCodeRepository
import com.fennobex.ottvs.newModelCall.loginWithActivationCode.service.LoginWithActivationCodeService
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The TV sign-in by activation code: its view model on the two repositories and their Retrofit services. */
val qrCodeLoginModule = module {
    // The services post to absolute addresses (OTTVS.getEndpointUrl); the base only has to be valid.
    factory {
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(get<OkHttpClient>())
            .baseUrl(OTTVS.baseURL().trimEnd('/') + "/")
            .build()
    }
    factory { GetActivationCodeRepository(get<Retrofit>().create(GetActivationCodeService::class.java)) }
    factory { LoginWithActivationCodeRepository(get<Retrofit>().create(LoginWithActivationCodeService::class.java)) }
    viewModel { QRCodeLoginViewModel(get(), get()) }
}
