/*
 * Loads one section and the channels of one location on demand, turns the worker models into the
 * list row's display models, and publishes them as LiveData for the row to observe. Both fetches
 * share a CompositeDisposable that is disposed when the ViewModel is cleared. Both report failures
 * to Crashlytics and through the single error stream.
 */
package com.fennobex.encriptaComponents.channelLandscapeListRecyclerViewItem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennobex.encriptaWorkers.channel.ChannelWorker
import com.fennobex.encriptaWorkers.section.SectionLocalWorker
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Channel
import com.fennobex.ottvs.models.Section
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ChannelLandscapeListRecyclerViewItemViewModel: ViewModel() {

    /**
     * Holds every fetch subscription, so repeated fetch calls build up here until onCleared
     * cancels them all at once.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private val _sectionViewModel: MutableLiveData<ChannelLandscapeListRecyclerViewItemModels.SectionViewModel> = MutableLiveData()
    private val _channelViewModels: MutableLiveData<List<ChannelLandscapeListRecyclerViewItemModels.ChannelViewModel>> = MutableLiveData()
    /**
     * Nullable so the error can be reset after each delivery; observers should ignore null.
     */
    private val _error: MutableLiveData<Throwable?> = MutableLiveData()

    val sectionViewModel: LiveData<ChannelLandscapeListRecyclerViewItemModels.SectionViewModel>
        get() = _sectionViewModel

    val channelViewModels: LiveData<List<ChannelLandscapeListRecyclerViewItemModels.ChannelViewModel>>
        get() = _channelViewModels

    val error: LiveData<Throwable?>
        get() = _error

    override fun onCleared() {
        super.onCleared()
        this.compositeDisposable.dispose()
    }

    fun fetchSection(sectionId: Int) {
        this.compositeDisposable.add(SectionLocalWorker()
                .fetch(sectionId)
                .map { viewModelFrom(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    this._sectionViewModel.postValue(it)
                }, {
                    it.registerCrashlytics(it.message, OTTVS.currentUserId)
                    // Emit the error, then clear it so it is not delivered again
                    this._error.value = it
                    this._error.postValue(null)
                })
        )
    }

    fun fetchChannels(channelLocationId: Int) {
        this.compositeDisposable.add(ChannelWorker()
                .fetchChannels(channelLocationId)
                .map { channels -> channels.map { viewModelFrom(it) } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    this._channelViewModels.postValue(it)
                }, {
                    it.registerCrashlytics(it.message, OTTVS.currentUserId)
                    // Emit the error, then clear it so it is not delivered again
                    this._error.value = it
                    this._error.postValue(null)
                })
        )
    }

    /**
     * Empty image URLs become null, so missing and blank look the same to the row; style and type
     * stay null when the section lacks them.
     */
    private fun viewModelFrom(section: Section): ChannelLandscapeListRecyclerViewItemModels.SectionViewModel {
        return ChannelLandscapeListRecyclerViewItemModels.SectionViewModel(
            sectionId = section.id,
            sectionName = section.name,
            imageURL = section.imageURL?.takeIf { it.isNotEmpty() },
            style = section.style?.let { ChannelLandscapeListRecyclerViewItemModels.SectionViewModel.SectionStyle.from(it.value) },
            type = section.type?.let { ChannelLandscapeListRecyclerViewItemModels.SectionViewModel.SectionType.from(it.value) }
        )
    }

    private fun viewModelFrom(channel: Channel): ChannelLandscapeListRecyclerViewItemModels.ChannelViewModel {
        return ChannelLandscapeListRecyclerViewItemModels.ChannelViewModel(
            id = channel.id,
            name = channel.name!!,
            imageURL = channel.imageLURL.takeIf { !it.isNullOrEmpty() }
        )
    }
}
