/*
 * Loads the banners for a banner location, turns them into display models and measures the first
 * banner's image to get an aspect ratio. Both results are published through LiveData for a view to
 * observe. Each fetchBanners call starts a new Rx pipeline whose subscription joins a container
 * that is disposed when the ViewModel is cleared. Any failure is reported and then published as a
 * one-shot error.
 */
package com.fennobex.encriptaComponents.bannerListRecyclerViewItem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennobex.encriptaComponents.bannerListRecyclerViewItem.BannerListRecyclerViewItemModels.BannerViewModel
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Banner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.random.Random

class BannerListRecyclerViewItemViewModel : ViewModel() {
    /**
     * Holds every fetch's subscription, so disposing it in onCleared stops pending fetches from
     * posting to a ViewModel that is gone.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Given a new random value by every fetchBanners call. Nothing in this class reads it.
     */
    var uniqueInstanceIdentifier = 0

    private val _bannerViewModels = MutableLiveData<List<BannerViewModel>?>()
    val bannerViewModels: LiveData<List<BannerViewModel>?> get() = _bannerViewModels

    private val _bannerAspectRatio = MutableLiveData<Double?>()
    val bannerAspectRatio: LiveData<Double?> get() = _bannerAspectRatio

    private val _error = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?> get() = _error

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * isLeanback only decides which of the banner's two image URLs each display model gets.
     */
    fun fetchBanners(bannerLocationId: Int, isLeanback: Boolean = false) {
        uniqueInstanceIdentifier = Random.nextInt()
        // Clears the old list at once, so observers see null until the new banners are posted.
        _bannerViewModels.value = null

        val worker = BannerListRecyclerViewItemWorker()
        compositeDisposable.add(
            worker.fetchBannersOfBannerLocationId(bannerLocationId)
                .map { banners -> banners.map { viewModelFrom(it, isLeanback) } }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { banners ->
                    // The aspect ratio is taken from the first banner's image
                    worker.fetchBannerAspectRatio(banners.firstOrNull()?.imageURL)
                        .map { Pair(it, banners) }
                }
                // The image's answer may come on another thread; the handlers run on the main one
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The ratio is posted before the list, so it is already set when the list
                        // observer runs.
                        _bannerAspectRatio.postValue(it.first)
                        _bannerViewModels.postValue(it.second)
                    },
                    {
                        // Reports the failure through registerCrashlytics with its message and the
                        // current user id.
                        it.registerCrashlytics(it.message, OTTVS.currentUserId)
                        // Set at once and cleared by a later post, so observers get the error once
                        _error.value = it
                        _error.postValue(null)
                    }
                )
        )
    }

    /**
     * The uniqueName and the chosen image URL must be non-null, or the !! throws inside the Rx map
     * and the fetch ends in the error handler. The content type is mapped only when its value is
     * present.
     */
    private fun viewModelFrom(banner: Banner, isLeanback: Boolean): BannerViewModel {
        return BannerViewModel(
            banner.id,
            banner.uniqueName!!,
            (if (isLeanback) banner.imageURL else banner.imageURLP)!!,
            banner.contentType?.value?.let { BannerViewModel.ContentType.from(it) },
            banner.targetId,
            banner.uniqueName,
            banner.title,
            banner.description,
            banner.showMediaButtons
        )
    }
}
