/*
 * Supplies the two asynchronous steps the banner ViewModel chains, each as an Observable. The
 * first lists a location's banners through an IService, filtered by the current profile's age
 * rating. The second downloads one image with Fuel and works out its width-to-height ratio. The
 * service can be replaced through the constructor.
 */
package com.fennobex.encriptaComponents.bannerListRecyclerViewItem

import android.graphics.BitmapFactory
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.listBanner.ListBannerCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.Banner
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService
import com.github.kittinunf.fuel.Fuel
import io.reactivex.rxjava3.core.Observable

class BannerListRecyclerViewItemWorker(private val service: IService = RemoteService()) {

    fun fetchBannersOfBannerLocationId(bannerLocationId: Int): Observable<List<Banner>> {
        // The age rating is null when there is no current profile.
        val call = ListBannerCall(bannerLocationId, OTTVS.currentProfile?.ageRatingId)
        return service.execute(call).map { it.listBannerResult.banners }
    }

    fun fetchBannerAspectRatio(imageURL: String?): Observable<Double> {
        return Observable.create {
            // A missing URL yields a ratio of 0.0 instead of an error, so an empty banner list
            // still completes.
            if (imageURL == null) {
                it.onNext(0.0)
                it.onComplete()
            } else {
                Fuel.get(imageURL).response { _, response, _ ->
                    try {
                        // Decoding at a sample size of 16 keeps memory low and keeps the ratio:
                        // 1920x1200 decodes to 120x75, and both give 1.6.
                        val options = BitmapFactory.Options().apply { inSampleSize = 16 }
                        val imageBytes = response.body().toByteArray()
                        val bitmap = BitmapFactory.decodeByteArray(imageBytes,0, imageBytes.size, options)
                        // If the bytes can't be decoded the bitmap is null, this access throws,
                        // and the catch turns it into an error.
                        val aspectRatio = bitmap.width.toDouble() / bitmap.height.toDouble()
                        it.onNext(aspectRatio)
                    } catch (exception: Throwable) {
                        exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
                        it.onError(exception)
                    }
                    it.onComplete()
                }
            }
        }
    }
}
