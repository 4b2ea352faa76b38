/*
 * Registers Koin factories that build the profile-selection data stack: a Retrofit-backed
 * ProfileSelectionService, remote and local data sources, and a repository wired from both.
 * Because every binding is a factory, each injection gets a new instance, including a newly built
 * Retrofit.
 */
package br.com.fennobex.looke.specifics.profileSelection.data.di

import br.com.fennobex.looke.specifics.profileSelection.data.api.ProfileSelectionService
import br.com.fennobex.looke.specifics.profileSelection.data.local.ProfilesLocalDataSource
import br.com.fennobex.looke.specifics.profileSelection.data.remote.ProfilesRemoteDataSource
import br.com.fennobex.looke.specifics.profileSelection.data.repository.ProfilesRepository
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Dependency injection module for data related dependencies regarding profile selection.
 *
 */
val profileSelectionDataModule = module {
    // Needs an OkHttpClient bound elsewhere in the Koin graph, or resolution fails.
    factory {
        val client = get<OkHttpClient>()

        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .baseUrl("https://api.service.example/v1/android/")
            .build()
            .create(ProfileSelectionService::class.java)
    }

    // The service argument resolves to the Retrofit-built service above.
    factory { ProfilesRemoteDataSource(service = get()) }
    // Its single argument is resolved by type from the Koin graph.
    factory { ProfilesLocalDataSource(get()) }
    factory {
        ProfilesRepository(
            remoteDataSource = get(),
            localDataSource = get()
        )
    }
}
