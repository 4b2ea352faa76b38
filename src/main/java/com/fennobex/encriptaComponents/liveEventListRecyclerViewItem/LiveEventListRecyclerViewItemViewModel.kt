/*
 * Turns one section and its live events into display models for a list item, and exposes them and
 * any failure as LiveData. fetchSection loads the section from a local worker and maps it to a
 * SectionViewModel. On success it starts fetchLiveEvents with the same id, so events arrive only
 * after the section. Both fetches map on the worker's stream, switch to the main thread, and keep
 * their subscription in one CompositeDisposable that onCleared disposes. Each live event model
 * carries a start hour string and an on-air flag, both derived from the event's date strings.
 */
package com.fennobex.encriptaComponents.liveEventListRecyclerViewItem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fennobex.encriptaComponents.liveEventListRecyclerViewItem.LiveEventListRecyclerViewItemModels.LiveEventViewModel
import com.fennobex.encriptaComponents.liveEventListRecyclerViewItem.LiveEventListRecyclerViewItemModels.SectionViewModel
import com.fennobex.encriptaWorkers.live.LiveRemoteWorker
import com.fennobex.encriptaWorkers.section.SectionLocalWorker
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.LiveEvent
import com.fennobex.ottvs.models.Section

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class LiveEventListRecyclerViewItemViewModel: ViewModel() {


    /**
     * Holds every subscription from both fetches, so clearing the ViewModel cancels pending work
     * and stops callbacks from reaching the LiveData.
     */
    private val compositeDisposable = CompositeDisposable()
    private val _sectionViewModel = MutableLiveData<SectionViewModel>()
    private val _liveEventViewModels = MutableLiveData<List<LiveEventViewModel>>()
    private val _error = MutableLiveData<Throwable>()
    val sectionViewModel: LiveData<SectionViewModel>
        get() = _sectionViewModel
    val liveEventViewModels: LiveData<List<LiveEventViewModel>>
        get() = _liveEventViewModels
    val error: LiveData<Throwable>
        get() = _error

    override fun onCleared() {
        super.onCleared()

        compositeDisposable.dispose()
    }

    /**
     * Posts null to both outputs so observers blank the item before it is refetched; the error
     * stream is left untouched.
     */
    fun reset() {

        _sectionViewModel.postValue(null)
        _liveEventViewModels.postValue(null)
    }

    fun fetchSection(sectionId: Int) {

        val worker = SectionLocalWorker()
        val observable = worker.fetch(sectionId = sectionId)
            .map {
                viewModelFromSection(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
        compositeDisposable.add(
            observable.subscribe({ sectionViewModel ->

                _sectionViewModel.postValue(sectionViewModel)
                // The section id is passed on as the live location id, so the event request starts
                // only once the section has been mapped and posted.
                fetchLiveEvents(sectionId)
            }, { error ->

                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                // Setting value synchronously is allowed because observeOn moved this callback to
                // the main thread. The follow-up post of null then clears the stream, so an
                // observer that attaches later sees null instead of the same error.
                this._error.value = error
                this._error.postValue(null)
            })
        )
    }

    fun fetchLiveEvents(liveLocationId: Int) {

        val worker = LiveRemoteWorker()
        val observable = worker.fetchLiveEvents(liveLocationId = liveLocationId)
            .map {
                it.map {
                    viewModelFromLiveEvent(liveEvent = it)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
        compositeDisposable.add(
            observable.subscribe({ liveEventViewModels ->

                _liveEventViewModels.postValue(liveEventViewModels)
            }, { error ->

                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                this._error.value = error
                this._error.postValue(null)
            })
        )
    }

    private fun viewModelFromSection(section: Section): SectionViewModel {

        // Style and type stay null when the section lacks them, rather than failing the mapping.
        val style = section.style?.value?.let{ SectionViewModel.SectionStyle.from(it) }
        val type = section.type?.value?.let { SectionViewModel.SectionType.from(it) }
        return SectionViewModel(section.id, section.name, style, type)
    }

    private fun viewModelFromLiveEvent(liveEvent: com.fennobex.ottvs.models.LiveEvent): LiveEventViewModel {

        // initialHour is null when the event has no start string; a parsable start becomes its
        // hour and minute, for example 21:05.
        val initialHour = this.dateFromString(liveEvent.dateInitString)?.let {
            this.formatDate(it)
        }
        return LiveEventViewModel(id = liveEvent.id,
            initialHour = initialHour,
            backgroundImageURL = liveEvent.background,
            thumbLandscape = liveEvent.thumbLandscape,
            isCurrentlyOn = this.isCurrentlyOn(liveEvent))
    }

    /**
     * Returns true only when both the unlock and end strings parse and the current time lies
     * strictly between them. With begin 10:00 and end 12:00, a current time of 11:00 gives true,
     * while exactly 10:00 or 12:00 gives false.
     */
    private fun isCurrentlyOn(liveEvent: com.fennobex.ottvs.models.LiveEvent): Boolean {

        val beginString = liveEvent.dateUnlockSignString ?: return false
        val endString = liveEvent.dateEndString ?: return false
        val begin = this.dateFromString(beginString)
        val end = this.dateFromString(endString)
        if ((begin != null) && (end != null)) {
            val today = Date()
            return ((begin < today) && (today < end))
        }
        return false
    }


    private fun dateFromString(dateString: String?): Date? {

        return dateString?.let {
            // A new formatter is built per call. parse throws on text that does not match this
            // pattern, and inside the map steps above that ends the stream through its error
            // callback.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            // Input strings carry no zone, so they are read as UTC-3 local times.
            format.timeZone = TimeZone.getTimeZone("GMT-03:00")
            format.parse(dateString)
        }
    }

    private fun formatDate(date: Date): String {

        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }
}
