/*
 * Loads section rows and single live events from remote workers and exposes them, plus errors, as
 * LiveData for a horizontal list screen. fetchSections maps each Section to a SectionViewModel,
 * starts fire-and-forget media prefetches for up to ten library or genre sections, then publishes
 * the list; fetchLiveEvent maps one LiveEvent the same way. Every subscription, prefetches
 * included, goes into one CompositeDisposable that onCleared disposes. Both paths report failures
 * to crash reporting and share one error LiveData, which is set and then reset to null.
 */
package com.fennobex.horizontalList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fennobex.encriptaWorkers.live.LiveRemoteWorker
import com.fennobex.encriptaWorkers.media.MediaRemoteWorker
import com.fennobex.encriptaWorkers.section.SectionRemoteWorker
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.LiveEvent
import com.fennobex.ottvs.models.Section

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class HorizontalListFragmentViewModel: ViewModel() {
    /**
     * Read when fetchSections runs, so assign it before that call; it is passed to the section
     * worker as-is, null included.
     */
    var sectionLocationId: Int? = null

    /**
     * Once onCleared disposes it, RxJava disposes anything added later at once, so a late prefetch
     * cannot outlive the ViewModel.
     */
    private val compositeDisposable = CompositeDisposable()

    private val _sectionViewModels = MutableLiveData<List<HorizontalListModels.SectionViewModel>>()
    private val _liveEventViewModel = MutableLiveData<HorizontalListModels.LiveEventViewModel>()
    /**
     * Nullable because each error is followed by a queued reset to null, which observers must
     * skip.
     */
    private val _error = MutableLiveData<Throwable?>()

    val sectionViewModels: LiveData<List<HorizontalListModels.SectionViewModel>>
        get() = _sectionViewModels
    val liveEventViewModel: LiveData<HorizontalListModels.LiveEventViewModel>
        get() = _liveEventViewModel
    val error: LiveData<Throwable?>
        get() = _error

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * Each call makes fresh workers and a new subscription without cancelling earlier ones, so
     * repeated calls can publish more than once.
     */
    fun fetchSections() {
        val sectionRemoteWorker = SectionRemoteWorker()
        val mediaRemoteWorker = MediaRemoteWorker()

        compositeDisposable.add(
            sectionRemoteWorker.fetch(sectionLocationId)
                .map { sectionsResponse ->
                    sectionsResponse.map { section ->
                        viewModelFrom(section = section)
                    }
                }
                .map { viewModels ->
                    // Prefetch the medias of the first library/genre sections
                    viewModels
                        .filter { viewModel ->
                            viewModel.type == HorizontalListModels.SectionViewModel.SectionType.LIBRARY
                                    || viewModel.type == HorizontalListModels.SectionViewModel.SectionType.GENRE
                        }
                        .take(10)
                        .forEach { viewModel ->
                            if (viewModel.type == HorizontalListModels.SectionViewModel.SectionType.LIBRARY
                                || viewModel.type == HorizontalListModels.SectionViewModel.SectionType.GENRE) {
                                // Runs only for the first 10 library or genre sections; with 15
                                // such sections, 10 prefetches start. Their results and errors are discarded
                                // here.
                                compositeDisposable.add(mediaRemoteWorker.fetchMediasOfSection(viewModel.id).subscribe({}, {}))
                            }
                        }
                    // Prefetching is only a side effect; the whole list, other section types
                    // included, is passed on.
                    viewModels
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    _sectionViewModels.postValue(list)
                }, { error: Throwable ->
                    error.registerCrashlytics(error.message, OTTVS.currentUserId)

                    // setValue delivers the error at once, which is allowed because observeOn put
                    // this on the main thread; postValue(null) then queues a reset, so an observer
                    // attaching later sees null instead of the old error.
                    _error.value = error
                    _error.postValue(null)
                }))
    }

    fun fetchLiveEvent(liveEventId: Int) {
        val liveRemoteWorker = LiveRemoteWorker()

        compositeDisposable.add(
            liveRemoteWorker.fetchLiveEvent(liveEventId = liveEventId)
                .map { liveEvent ->
                    viewModelFrom(liveEvent = liveEvent)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model ->
                    _liveEventViewModel.value = model
                    // Same deliver-then-reset pattern: current observers get the model once, later
                    // observers see null.
                    _liveEventViewModel.postValue(null)
                }, { error: Throwable ->
                    error.registerCrashlytics(error.message, OTTVS.currentUserId)

                    _error.value = error
                    _error.postValue(null)
                }))
    }

    private fun viewModelFrom(section: Section): HorizontalListModels.SectionViewModel {
        // Style and type stay null when the section lacks them or their value; otherwise each
        // enum's from converts the raw value.
        val sectionStyle = section.style?.value?.let { rawValue ->
            HorizontalListModels.SectionViewModel.SectionStyle.from(rawValue = rawValue)
        }
        val sectionType = section.type?.value?.let { rawValue ->
            HorizontalListModels.SectionViewModel.SectionType.from(rawValue = rawValue)
        }

        return HorizontalListModels.SectionViewModel(
            id = section.id,
            name = section.name,
            style = sectionStyle,
            type = sectionType
        )
    }

    /**
     * Copies only id, title and price into the model.
     */
    private fun viewModelFrom(liveEvent: LiveEvent): HorizontalListModels.LiveEventViewModel {
        return HorizontalListModels.LiveEventViewModel(
            id = liveEvent.id,
            title = liveEvent.title,
            price = liveEvent.price
        )
    }
}
