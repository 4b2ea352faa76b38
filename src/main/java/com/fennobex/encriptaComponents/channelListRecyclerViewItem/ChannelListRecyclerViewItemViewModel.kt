/*
 * Backs a channel-list row. fetchSection and fetchChannels each run a worker stream, map the
 * domain Section or Channel into the row's display models through the viewModelFrom overloads, and
 * publish the result on their own LiveData. Both streams share one CompositeDisposable, which
 * onCleared disposes. Both report failures through the same error LiveData after registering them
 * with the current user id.
 */
package com.fennobex.encriptaComponents.channelListRecyclerViewItem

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

class ChannelListRecyclerViewItemViewModel : ViewModel() {

    /**
     * Holds the subscriptions from both fetch methods so that onCleared can cancel any that are
     * still running.
     */
    private val compositeDisposable = CompositeDisposable()
    private val _sectionViewModel = MutableLiveData<ChannelListRecyclerViewItemModels.SectionViewModel>()
    val sectionViewModel: LiveData<ChannelListRecyclerViewItemModels.SectionViewModel> get() = _sectionViewModel

    private val _channelViewModels = MutableLiveData<List<ChannelListRecyclerViewItemModels.ChannelViewModel>>()
    val channelViewModels: LiveData<List<ChannelListRecyclerViewItemModels.ChannelViewModel>> get() = _channelViewModels

    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> get() = _error

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    fun fetchSection(sectionId: Int) {
        val worker = SectionLocalWorker()
        compositeDisposable.add(
            worker.fetch(sectionId).map {
                viewModelFrom(it)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _sectionViewModel.postValue(it)
                }, {
                    it.registerCrashlytics(it.message, OTTVS.currentUserId)
                    // Setting value reaches current observers at once on the main thread. The
                    // posted null then resets the stored error afterwards, so observers attaching
                    // later do not receive the same failure again.
                    _error.value = it
                    _error.postValue(null)
                })
        )
    }

    fun fetchChannels(channelLocationId: Int) {
        val worker = ChannelWorker()
        compositeDisposable.add(
            worker.fetchChannels(channelLocationId).map {
                // Each Channel in the emitted list becomes one ChannelViewModel, in the same
                // order.
                it.map {
                    viewModelFrom(it)
                }
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _channelViewModels.postValue(it)
                }, {
                    it.registerCrashlytics(it.message, OTTVS.currentUserId)
                    _error.value = it
                    _error.postValue(null)
                })
        )
    }

    private fun viewModelFrom(section: Section): ChannelListRecyclerViewItemModels.SectionViewModel {
        return ChannelListRecyclerViewItemModels.SectionViewModel(
            section.id,
            section.name,
            section.imageURL?.takeIf {
                it.takeIf { it.isNotEmpty() } != null
            },
            section.style?.let { ChannelListRecyclerViewItemModels.SectionViewModel.SectionStyle.from(it.value) },
            section.type?.let { ChannelListRecyclerViewItemModels.SectionViewModel.SectionType.from(it.value) },
        )
    }

    private fun viewModelFrom(channel: Channel): ChannelListRecyclerViewItemModels.ChannelViewModel {
        return ChannelListRecyclerViewItemModels.ChannelViewModel(
            channel.id,
            channel.name!!,
            channel.imagePURL?.takeIf {
                it.isNotEmpty()
            }?.let {
                channel.imagePURL
            }
        )
    }
}
