/*
 * Loads a user's viewing history through HistoryListWorker, turns each HistoryItem into a display
 * model, and publishes either the list or an error through LiveData. fetchHistory maps the
 * worker's list, dropping items without media, then observes on the main thread before posting to
 * historyList. Private helpers build the info text, genre text and play flag from each item's
 * media and license. Subscriptions collect in compositeDisposable until the view model is cleared.
 */
package br.com.fennobex.looke.specifics.historyList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fennobex.ottvs.call.getHistory.GetHistoryCall
import com.fennobex.ottvs.models.HistoryItem
import com.fennobex.ottvs.models.Media
import com.fennobex.ottvs.models.query.ImageTypes

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Each fetchHistory call adds a subscription to compositeDisposable, disposed when the view model
 * is cleared.
 */
class HistoryListFragmentViewModel : ViewModel() {
    private val compositeDisposable = CompositeDisposable()

    private val _historyList: MutableLiveData<List<HistoryListModels.HistoryListViewModel>> = MutableLiveData()
    val historyList: LiveData<List<HistoryListModels.HistoryListViewModel>>
        get() = _historyList

    private val _error: MutableLiveData<Throwable> = MutableLiveData()
    val error: LiveData<Throwable>
        get() = _error

    fun fetchHistory(userId: Int, type: GetHistoryCall.RequestType, deviceIdentifier: String) {
        val observable = HistoryListWorker()
            .fetchHistory(userId, type, deviceIdentifier)
            .map { 
                // mapNotNull drops items that viewModelFromHistory rejects, so the output can be
                // shorter than the response.
                it.mapNotNull { history -> viewModelFromHistory(history) } 
            }
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = observable.subscribe({
            _historyList.postValue(it)
        }, { throwable ->
            _error.value = throwable
            // The throwable set just above reaches observers at once; this null arrives later on
            // the main thread, so the stored error does not linger.
            _error.postValue(null)
        })

        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        // clear disposes every added subscription, so no callback posts after the view model is
        // gone.
        compositeDisposable.clear()
    }

    private fun viewModelFromHistory(historyItem: HistoryItem): HistoryListModels.HistoryListViewModel? {
        // An item whose media is null is skipped; the rest of the list is still shown.
        val mediaId = historyItem.media?.id ?: return null
        val name = historyItem.mediaName
        // Uses the first image whose type is LARGE; url is null when there is none.
        val url = historyItem.media?.images?.firstOrNull { it.typeId == ImageTypes.LARGE.rawValue }?.url
        val age = historyItem.media?.metadata?.censure?.age
        val autoRating = historyItem.media?.metadata?.censure?.autoRating
        val information = moreInformationFromMedia(historyItem.media)
        val genres = moreGenresInformationFrom(historyItem.media)
        val canPlay = checkIfCanPlayMedia(historyItem.license?.action)
        val errorMessage = historyItem.license?.message
        return HistoryListModels.HistoryListViewModel(
            mediaId,
            name,
            url,
            age,
            autoRating,
            information,
            genres,
            canPlay,
            errorMessage
        )
    }

    private fun moreInformationFromMedia(media: Media?): String {
        var information: List<String> = listOf()
        media?.metadata?.year?.let { information += it.toString() }
        media?.metadata?.country?.let { information += it }
        media?.fileInfo?.duration?.let { information += "$it minutos" }
        // Example: year 2010, country BR and duration 95 give "2010 | BR | 95 minutos"; a
        // distributor then follows on a new line, or stands alone when no other part exists.
        var finalInformation = information.joinToString(" | ")
        media?.metadata?.distributor?.name?.let {
            finalInformation += if (information.isEmpty()) {
                "$it"
            } else {
                "\n$it"
            }
        }
        return finalInformation
    }

    private fun moreGenresInformationFrom(media: Media?): String {
        var information: List<String> = listOf()
        media?.metadata?.genres?.forEach {
            it.name?.let { genreName -> information += genreName }
        }
        return information.joinToString(", ")
    }

    /**
     * Exact, case-sensitive match; a null or any other action means the media cannot be played.
     */
    private fun checkIfCanPlayMedia(actionType: String?) = (actionType == "Play" || actionType == "Entitle")
}
