/*
 * Looks up a gift code for a user and exposes the result to the UI through two LiveData streams.
 * fetchGiftCode subscribes to the worker's observable, turns each FuncodeDetails into a display
 * model and publishes it on the main thread. Failures are logged to Crashlytics and published on
 * the error stream. All subscriptions share one CompositeDisposable, which onCleared disposes.
 */
package com.fennobex.giftCode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.FuncodeDetails

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class GiftCodeFragmentViewModel : ViewModel() {

    private var _giftCodeDetailViewModel =
        MutableLiveData<GiftCodeModels.GiftCodeDetailViewModel>()
    val giftCodeDetailViewModel: LiveData<GiftCodeModels.GiftCodeDetailViewModel>
        get() = _giftCodeDetailViewModel

    private var _error: MutableLiveData<Throwable> = MutableLiveData()
    val error: LiveData<Throwable>
        get() = _error

    private val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    fun fetchGiftCode(
        userId: Int,
        giftCode: String
    ) {
        val observable: Observable<FuncodeDetails> =
            GiftCodeWorker().fetchGiftCodeDetails(
                userId,
                giftCode
            )

        compositeDisposable.add(
            observable
                .map { giftCodeDetails ->
                    viewModelFrom(
                        giftCodeDetails
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel ->

                    _giftCodeDetailViewModel.postValue(viewModel)
                }, { throwable ->

                    throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId)
                    // setValue reaches active observers at once on the main thread, while the
                    // queued null arrives later, so error observers must accept null.
                    _error.value = throwable
                    // Reset so the error is only delivered once
                    _error.postValue(null)
                })
        )
    }

    /**
     * A null displayName or funcode makes !! throw inside map, which routes the exception to the
     * error callback in fetchGiftCode rather than crashing.
     */
    private fun viewModelFrom(funcodeDetails: FuncodeDetails): GiftCodeModels.GiftCodeDetailViewModel {
        return GiftCodeModels.GiftCodeDetailViewModel(
            displayName = funcodeDetails.displayName!!,
            funcode = funcodeDetails.funcode!!
        )
    }
}
