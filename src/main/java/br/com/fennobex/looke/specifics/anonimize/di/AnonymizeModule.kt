package br.com.fennobex.looke.specifics.anonimize.di

import br.com.fennobex.looke.specifics.anonimize.viewmodel.AnonymizeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

/** The account deletion's view model on its three Retrofit services (the app's Retrofit, as the TV sign-in builds it). */
val anonymizeModule = module {
    viewModel {
        val retrofit = get<Retrofit>()
        AnonymizeViewModel(retrofit.create(), retrofit.create(), retrofit.create())
    }
}
