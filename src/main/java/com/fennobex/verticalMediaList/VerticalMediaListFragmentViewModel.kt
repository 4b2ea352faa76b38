/*
 * Loads a section and its media, related media or search results through the workers, turns each
 * item into a list item view model and publishes them through LiveData for the fragment.
 * loadSection reads the section locally, falls back to the remote list, publishes it and then
 * starts paging with loadFromSection, whose responses grow mediaViewModels page by page. Section
 * and search paging share the mutable loadingState. Every subscription is held in
 * compositeDisposable, which reset clears and onCleared disposes. Errors are reported with the
 * current user id and posted to error.
 */
package com.fennobex.verticalMediaList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels
import com.fennobex.encriptaWorkers.media.MediaRemoteWorker
import com.fennobex.encriptaWorkers.section.SectionLocalWorker
import com.fennobex.encriptaWorkers.section.SectionRemoteWorker
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Media
import com.fennobex.ottvs.models.Section
import com.fennobex.ottvs.models.query.ImageTypes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class VerticalMediaListFragmentViewModel : ViewModel() {

    // MARK: - Vars
    private val _sectionViewModel = MutableLiveData<VerticalMediaListModels.SectionViewModel>()
    val sectionViewModel: LiveData<VerticalMediaListModels.SectionViewModel>
        get() = _sectionViewModel

    private val _mediaViewModels = MutableLiveData<List<MediaListRecyclerViewItemModels.MediaViewModel>>()
    val mediaViewModels: LiveData<List<MediaListRecyclerViewItemModels.MediaViewModel>>
        get() = _mediaViewModels

    private val _error = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?>
        get() = _error

    private val compositeDisposable = CompositeDisposable()

    var loadingState: LoadingState = LoadingState()

    /**
     * Paging progress: hasMore comes from the last response, isLoading guards the section path,
     * loaded collects each page number that arrived (duplicates included), and currentPage is the
     * page index sent in requests.
     */
    class LoadingState() {
        var hasMore = true
        var isLoading = false
        var loaded = listOf<Int>()
        var currentPage = 0
    }

    override fun onCleared() {
        super.onCleared()
        // Once disposed, the container also disposes anything added to it later, so requests
        // started after this point are dropped at once.
        compositeDisposable.dispose()
    }

    // MARK: - Functions
    fun reset() {
        // Requests of the earlier results are dropped, so their answers are not added to the new
        // ones.
        compositeDisposable.clear()
        // An empty list makes the next page response take the initial-load branch and replace the
        // list rather than append to it.
        _mediaViewModels.postValue(listOf())
        // A fresh state restarts at page 0 with hasMore true and nothing loading.
        loadingState = LoadingState()
    }

    fun loadSection(sectionId: Int) {
        val sectionLocalWorker = SectionLocalWorker()
        val sectionRemoteWorker = SectionRemoteWorker()

        // If the local fetch fails, every section is fetched remotely and the one with this id is
        // picked; if none matches, firstOrNull yields null, which RxJava rejects in map, so the
        // chain ends in the error handler.
        val sectionObservable: Observable<VerticalMediaListModels.SectionViewModel> = sectionLocalWorker.fetch(sectionId)
            .onErrorResumeNext {
                sectionRemoteWorker.fetch(null)
                    .map { sections -> sections.firstOrNull { it.id == sectionId } }
            }
            .map { section ->
                this.viewModelFromSection(section)
            }
            .observeOn(AndroidSchedulers.mainThread())

        // setValue runs synchronously on the main thread, so the section is already stored when
        // loadFromSection reads sectionViewModel.value; postValue here would leave that read null
        // and load nothing.
        compositeDisposable.add(sectionObservable.subscribe({ sectionViewModel ->
            _sectionViewModel.value = sectionViewModel
            loadFromSection()
        }, {
            it.registerCrashlytics(it.message, userId = OTTVS.currentUserId)
            _error.value = it
            // The error is set synchronously and null is queued behind it, so observers see it
            // once and observers that attach later are not handed the old error.
            _error.postValue(null)
        }))
    }

    fun loadFromSection() {
        // Only one page request runs at a time. isLoading is cleared when the response, or its
        // failure, arrives.
        if (loadingState.isLoading) return

        // With no section yet, nothing is requested and isLoading stays false, so a later call can
        // still start.
        val viewModel = sectionViewModel.value ?: return
        loadingState.isLoading = true

        // Pages hold 25 items.
        loadFromSection(viewModel.id, loadingState.currentPage, 25)
    }

    fun loadFromSection(sectionId: Int, pageNumber: Int, perPage: Int) {
        val observable = MediaRemoteWorker().fetchMediasOfSection(sectionId, pageNumber, perPage)
            .map { (medias, total) ->
                Pair(medias.map { media -> viewModelFromMedia(media) }, total?.let { pageNumber < (it - 1) } ?: false)
            }
            .observeOn(AndroidSchedulers.mainThread())

        compositeDisposable.add(observable.subscribe({ (viewModels, hasMore) ->
            loadingState.isLoading = false
            // The page number is recorded even if it was loaded before.
            loadingState.loaded = loadingState.loaded + pageNumber
            loadingState.hasMore = hasMore

            val previousViewModels = mediaViewModels.value
            if (previousViewModels == null || previousViewModels.isEmpty()) {
                // Initial load
                _mediaViewModels.postValue(viewModels)
            } else {
                // Next pages load
                val newViewModels = previousViewModels + viewModels
                _mediaViewModels.postValue(newViewModels)
            }
        }, {
            // A failed page ends its load too, so a later request can run
            loadingState.isLoading = false
            it.registerCrashlytics(it.message, userId = OTTVS.currentUserId)
            _error.value = it
            _error.postValue(null)
        }))
    }

    fun loadFromRelated(mediaId: Int) {
        // The related list replaces the current list whole and leaves loadingState untouched.
        val observable = MediaRemoteWorker().fetchMediasRelatedTo(mediaId, null)
            .map { (medias, _) ->
                medias.map { media -> viewModelFromMedia(media) }
            }
            .observeOn(AndroidSchedulers.mainThread())

        compositeDisposable.add(observable.subscribe({ medias ->
            _mediaViewModels.postValue(medias)
        }, {
            it.registerCrashlytics(it.message, userId = OTTVS.currentUserId)
            _error.value = it
            _error.postValue(null)
        }))
    }

    fun loadFromSearch(query: String, type: Int) {
        // currentPage is read twice, once for the request and again inside map when the response
        // arrives, to decide hasMore with the same rule as section paging.
        val observable = MediaRemoteWorker().fetchMediasWithQuery(query, type, loadingState.currentPage)
            .map { (medias, total) ->
                Pair(medias.map { media -> viewModelFromMedia(media) }, total?.let { loadingState.currentPage < (it - 1) } ?: false )
            }
            .observeOn(AndroidSchedulers.mainThread())

        compositeDisposable.add(observable.subscribe({ (viewModels, hasMore) ->
            loadingState.isLoading = false
            loadingState.loaded = loadingState.loaded + loadingState.currentPage
            loadingState.hasMore = hasMore

            val previousViewModels = mediaViewModels.value
            if (previousViewModels == null || previousViewModels.isEmpty()) {
                // Initial load
                _mediaViewModels.postValue(viewModels)
            } else {
                // Next pages load
                val newViewModels = previousViewModels.toMutableList()
                newViewModels.addAll(viewModels)
                _mediaViewModels.postValue(newViewModels)
            }
        }, {
            it.registerCrashlytics(it.message, userId = OTTVS.currentUserId)
            _error.value = it
            _error.postValue(null)
        }))
    }

    private fun viewModelFromSection(section: Section): VerticalMediaListModels.SectionViewModel {
        // Style and type are converted from their raw values only when present and stay null
        // otherwise.
        val style = section.style?.let { VerticalMediaListModels.SectionViewModel.SectionStyle.from(it.value) }
        val type = section.type?.let { VerticalMediaListModels.SectionViewModel.SectionType.from(it.value) }

        return VerticalMediaListModels.SectionViewModel(
            id = section.id,
            name = section.name,
            style = style,
            type = type
        )
    }

    private fun viewModelFromMedia(media: Media): MediaListRecyclerViewItemModels.MediaViewModel {
        // The poster is the first LARGE image and the cover the first LANDSCAPE image; either is
        // null if none exists.
        val posterImage = media.images?.firstOrNull { it.typeId == ImageTypes.LARGE.rawValue }?.url
        val coverImage = media.images?.firstOrNull { it.typeId == ImageTypes.LANDSCAPE.rawValue }?.url
        // Under the PLAYPLUS ticket the description field is shown, otherwise the synopsis.
        val description = if (OTTVS.authenticationTicket == OTTVS.AuthenticationTicket.PLAYPLUS) {
            media.metadata?.description
        } else {
            media.metadata?.synopsis
        }
        val id = media.id
        val title = media.fullTitle
        val subtitle = media.serieInfo?.seasonName
        val price = media.price?.svodPrice
        // Only the first genre is used, with its first letter upper-cased.
        val classification = media.metadata?.genres?.firstOrNull()?.name?.capitalize()

        // planTier is the first id of the price's plan list, and type is the enum entry whose
        // rawValue equals the media's, or null if none matches.
        return MediaListRecyclerViewItemModels.MediaViewModel(
            id = id,
            name = title,
            seasonName = subtitle,
            coverImageURL = posterImage,
            backgroundImageURL = coverImage,
            description = description,
            planTier = media.price?.planBitwiseIds?.firstOrNull(),
            type = MediaListRecyclerViewItemModels.MediaType.values().firstOrNull { it.rawValue == media.type?.rawValue },
            duration = media.fileInfo?.duration,
            genre = classification
        )
    }

}
