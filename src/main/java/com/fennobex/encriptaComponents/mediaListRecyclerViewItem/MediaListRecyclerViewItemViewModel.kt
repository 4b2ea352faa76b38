/*
 * Holds the data for one media row: `reload` picks a loader from the holder source, and each
 * loader fetches through a worker, maps the results to row models and publishes them through the
 * `LiveData` fields. Section sources chain two steps: the section is read first, and its media are
 * requested only after it arrives. Every subscription goes into one `CompositeDisposable`, which
 * is disposed in `onCleared`. Every failure is reported with `registerCrashlytics`, then emitted
 * on `error` and cleared.
 */
package com.fennobex.encriptaComponents.mediaListRecyclerViewItem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels.MediaType
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels.MediaViewModel
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels.SectionViewModel
import com.fennobex.encriptaWorkers.media.MediaRemoteWorker
import com.fennobex.encriptaWorkers.media.MediaSectionLocalWorker
import com.fennobex.encriptaWorkers.section.SectionLocalWorker
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Media
import com.fennobex.ottvs.models.Section
import com.fennobex.ottvs.models.query.ImageTypes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class MediaListRecyclerViewItemViewModel : ViewModel() {

    /**
     * Collects every subscription started by the fetch methods so that `onCleared` can cancel all
     * unfinished requests at once.
     */
    private val compositeDisposable = CompositeDisposable()

    private val _title = MutableLiveData<String>()
    val title : LiveData<String> get() = _title

    private val _sectionViewModel = MutableLiveData<SectionViewModel>()
    val sectionViewModel : LiveData<SectionViewModel> get() = _sectionViewModel

    private val _mediaViewModels = MutableLiveData<List<MediaViewModel>>()
    val mediaViewModels : LiveData<List<MediaViewModel>> get() = _mediaViewModels

    /**
     * Carries a failure only briefly: each error handler sets it and then queues `null`, so an
     * observer that attaches later does not receive an old error.
     */
    private val _error = MutableLiveData<Throwable>()
    val error : LiveData<Throwable> get() = _error

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * Clears the row before it is bound again. `postValue` is delivered later on the main thread,
     * so a value posted by a fetch right after this call replaces the `null`.
     */
    fun reset() {
        _sectionViewModel.postValue(null)
        _mediaViewModels.postValue(null)
        _title.postValue(null)
    }

    /**
     * Sources not matched here fall to the empty `else` branch, which leaves every field
     * unchanged.
     */
    fun reload(source: MediaListRecyclerViewItemViewHolderSource) {
        when (source) {
            is MediaListRecyclerViewItemViewHolderSource.Section -> {
                val sectionType = source.sectionType
                // A section whose type is 32 is routed to the continue-watching loader, but only
                // while a profile is selected. With no profile it loads like any other section.
                if (sectionType == 32 && OTTVS.currentProfile != null) {
                    fetchContinueWatchingSection(source.id)
                }
                else {
                    fetchSection(source.id)
                }
            }
            is MediaListRecyclerViewItemViewHolderSource.RelatedTo -> {
                fetchRelatedTo(source.mediaId)
            }
            is MediaListRecyclerViewItemViewHolderSource.WatchLater -> {
                // `!!` throws if no user is signed in, so this branch and the favorites branch
                // need a current user id.
                fetchWatchLater(OTTVS.currentUserId!!, OTTVS.currentProfileId)
            }
            is MediaListRecyclerViewItemViewHolderSource.Favorites -> {
                fetchFavorites(OTTVS.currentUserId!!, OTTVS.currentProfileId)
            }
            is MediaListRecyclerViewItemViewHolderSource.SearchWith -> {
                fetchMediasWithQuery(source.query, source.type)
            }
            else -> {}
        }
    }

    /**
     * Reads section metadata from local storage. The media fetch is started only from the success
     * handler, so if the section cannot be read, no media are requested.
     */
    fun fetchSection(sectionId: Int) {
        val worker = SectionLocalWorker()
        val observable = worker.fetch(sectionId)
            .map { viewModelFromSection(it) }
            .observeOn(AndroidSchedulers.mainThread())
        // `observeOn` puts both handlers on the main thread. That is required because the error
        // handler calls `setValue` directly.
        val disposable = observable.subscribe(
            {
                _sectionViewModel.postValue(it)
                _title.postValue(it.name)
                fetchFromSection(sectionId)
            },
            {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                // `setValue` delivers the error right away. The `postValue(null)` that follows
                // runs on a later main-thread pass, so observers see the error once and then
                // `null`.
                _error.value = it
                _error.postValue(null)
            }
        )
        compositeDisposable.add(disposable)
    }

    fun fetchFromSection(sectionId: Int) {
        val remoteWorker = MediaRemoteWorker()
        val localWorker = MediaSectionLocalWorker()

        // Tries local storage first and asks the remote worker only if the local read fails. Each
        // source emits a pair, and only its first element, the media list, is kept.
        val observable = localWorker.fetchMediasOfSection(sectionId)
            .onErrorResumeNext {
                remoteWorker.fetchMediasOfSection(sectionId)
            }
            .map { it.first }
            .map { it.map { viewModelFromMedia(it, sectionId) } }
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe(
            {
                _mediaViewModels.postValue(it)
            },
            {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                _error.value = it
                _error.postValue(null)
            }
        )
        compositeDisposable.add(disposable)
    }

    private fun fetchContinueWatchingSection(sectionId: Int) {
        val worker = SectionLocalWorker()
        val observable = worker.fetch(sectionId)
            .map { viewModelFromSection(it) }
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe(
            {
                _sectionViewModel.postValue(it)
                _title.postValue(it.name)
                fetchContinueWatchingMedias(sectionId)
            },
            {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                _error.value = it
                _error.postValue(null)
            }
        )
        compositeDisposable.add(disposable)
    }

    /**
     * Fetches continue-watching media for the current user and profile. On an error, the same
     * remote call is made one more time, and only a second failure reaches the error handler.
     */
    private fun fetchContinueWatchingMedias(sectionId: Int) {
        val worker = MediaRemoteWorker()
        val observable = worker.fetchContinueWatching(OTTVS.currentUserId, OTTVS.currentProfileId, sectionId)
            .onErrorResumeNext {
                worker.fetchContinueWatching(OTTVS.currentUserId, OTTVS.currentProfileId, sectionId)
            }
            .map { it.first }
            .map { it.map { viewModelFromMedia(it) } }
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe(
            {
                _mediaViewModels.postValue(it)
            },
            {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                _error.value = it
                _error.postValue(null)
            }
        )
        compositeDisposable.add(disposable)
    }

    fun fetchRelatedTo(mediaId: Int) {
        val worker = MediaRemoteWorker()
        val observable = worker.fetchMediasRelatedTo(mediaId)
            .map { it.first }
            .map { it.map { viewModelFromMedia(it) } }
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe(
            {
                // These loaders have no section record, so they post a fixed title in the same
                // handler as the list.
                _title.postValue("Relacionados")
                _mediaViewModels.postValue(it)
            },
            {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                _error.value = it
                _error.postValue(null)
            }
        )
        compositeDisposable.add(disposable)
    }

    /**
     * `profileId` defaults to `null` and is passed to the worker unchanged.
     */
    fun fetchWatchLater(userId: Int, profileId: String? = null) {
        val worker = MediaRemoteWorker()
        val observable = worker.fetchWatchLaterMedias(userId, profileId)
            .map { it.first }
            .map { it.map { viewModelFromMedia(it) } }
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe(
            {
                _title.postValue("Assistir mais tarde")
                _mediaViewModels.postValue(it)
            },
            {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                _error.value = it
                _error.postValue(null)
            }
        )
        compositeDisposable.add(disposable)
    }

    fun fetchFavorites(userId: Int, profileId: String? = null) {
        val worker = MediaRemoteWorker()
        val observable = worker.fetchFavoriteMedias(userId, profileId)
            .map { it.first }
            .map { it.map { viewModelFromMedia(it) } }
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe(
            {
                _title.postValue("Favoritos")
                _mediaViewModels.postValue(it)
            },
            {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                _error.value = it
                _error.postValue(null)
            }
        )
        compositeDisposable.add(disposable)
    }

    /**
     * `type` is optional and is forwarded as given to narrow the query. The row title is always
     * the fixed search title, whatever the query.
     */
    fun fetchMediasWithQuery(query: String, type: Int? = null) {
        val worker = MediaRemoteWorker()
        val observable = worker.fetchMediasWithQuery(query, type)
            .map { it.first }
            .map { it.map { viewModelFromMedia(it) } }
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable.subscribe(
            {
                _title.postValue("Programas")
                _mediaViewModels.postValue(it)
            },
            {
                it.registerCrashlytics(it.message, OTTVS.currentUserId)
                _error.value = it
                _error.postValue(null)
            }
        )
        compositeDisposable.add(disposable)
    }

    // Mappers

    private fun viewModelFromSection(section: Section) : SectionViewModel {
        // Turns an empty `imageURL` string into `null`. `style` and `type` are converted from
        // their raw values only when present and otherwise stay `null`.
        return SectionViewModel(
            id = section.id,
            name = section.name,
            imageURL = if (section.imageURL != "") section.imageURL else null,
            style = section.style?.let { SectionViewModel.SectionStyle.from(it.value) },
            type = section.type?.let { SectionViewModel.SectionType.from(it.value) },
            hideTitle = section.hideTitle,
            backgroundColor = section.backgroundColor
        )
    }

    /**
     * Each image is the first entry whose `typeId` matches the wanted type, or `null` if there is
     * none. `sectionId` defaults to 0, so only callers that pass a section id can trigger the
     * special case below.
     */
    private fun viewModelFromMedia(media: Media, sectionId: Int = 0) : MediaViewModel {
        var smallImage = media.images?.firstOrNull { it.typeId == ImageTypes.LARGE.rawValue }?.url

        // For section 5552 the cover comes from the `THUMB_PLAYPLUS` type instead. If that type is
        // missing, the cover is `null` and does not fall back to the large image.
        if (sectionId == 5552) {
            smallImage = media.images?.firstOrNull { it.typeId == ImageTypes.THUMB_PLAYPLUS.rawValue }?.url
        }

        val largeImage = media.images?.firstOrNull { it.typeId == ImageTypes.LANDSCAPE.rawValue }?.url
        val planImage = media.price?.planBitwiseIds?.firstOrNull()?.let { String.format("plan_badge_%d", it) }
        // Accounts with the `PLAYPLUS` ticket show the metadata `description`; every other ticket
        // shows the `synopsis`.
        val description = when (OTTVS.authenticationTicket) {
            OTTVS.AuthenticationTicket.PLAYPLUS -> media.metadata?.description
            else -> media.metadata?.synopsis
        }

        // `planTier` is the first plan id, or `null` if there is none. `type` is the first
        // `MediaType` whose raw value equals the media's, or `null` on no match. `genre` is the
        // first genre name with its first letter capitalized.
        return MediaViewModel(
            id = media.id,
            name = media.fullTitle,
            seasonName = media.serieInfo?.seasonName,
            coverImageURL = smallImage,
            backgroundImageURL = largeImage,
            description = description,
            planTier = media.price?.planBitwiseIds?.firstOrNull(),
            type = MediaType.values().firstOrNull { it.rawValue == media.type?.rawValue },
            duration = media.fileInfo?.duration,
            genre = media.metadata?.genres?.firstOrNull()?.name?.capitalize()
        )
    }
}
