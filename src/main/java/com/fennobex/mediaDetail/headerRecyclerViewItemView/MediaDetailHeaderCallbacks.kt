package com.fennobex.mediaDetail.headerRecyclerViewItemView

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.fennobex.deviceIdentityManager.DeviceIdentityManager
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.encriptaDownloader.EncriptaDownloader
import com.fennobex.encriptaDownloader.EncriptaDownloaderMedia
import com.fennobex.encriptaDownloader.LicenseVault
import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.entitle.EntitleCall
import com.fennobex.ottvs.call.getRating.GetUserRatingCall
import com.fennobex.ottvs.call.setRating.SetUserRatingCall
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.widevine.Widevine

/**
 * The answer to the header's entitle request for a download: once the server grants the media,
 * its offline licence is fetched and its stream queued for download (the button's refresh shows it).
 */
internal fun downloadEntitleCallback(media: MediaDetailViewModel, holder: MediaDetailHeaderRecyclerViewItemViewHolder): (EntitleCall.EntitleResponse?, Throwable?) -> Unit =
    { response, error ->
        Handler(Looper.getMainLooper()).post {
            val streamURL = media.dashStreamingURL
            val userId = OTTVS.currentUserId
            if (error != null || response?.entitleResult?.result != 0 || streamURL == null || userId == null) {
                (error ?: Throwable(response?.entitleResult?.message ?: "Download not allowed")).registerCrashlytics(error?.message, userId)
                return@post
            }
            val mediaUri = Uri.parse(streamURL)
            val crypto = EncriptaCrypto()
            val deviceId = DeviceIdentityManager.default().identifier(holder.context)
            val licenseUri = Uri.parse(String.format(Widevine.environment.baseURL,
                crypto.byteArrayToHex(crypto.encrypt(userId.toString())), crypto.byteArrayToHex(crypto.encrypt(deviceId))))
            LicenseVault.default.downloadLicenseFor(mediaUri, licenseUri, holder.context)
            val imageURL = media.portraitImageURL ?: ""
            EncriptaDownloader.default?.download(EncriptaDownloaderMedia(media.id, media.title ?: "", media.description ?: "", imageURL), mediaUri, Uri.parse(imageURL))
        }
    }

/** A background image that failed: the next landscape image is tried, and after the last the shimmer stops. */
internal fun fetchImageCallback(index: Int, media: MediaDetailViewModel, holder: MediaDetailHeaderRecyclerViewItemViewHolder): (Exception) -> Unit =
    { error ->
        error.registerCrashlytics(error.message, OTTVS.currentUserId)
        if (index + 1 < (media.landscapeImageURLs?.size ?: 0)) holder.fetchImage(index + 1, media)
        else holder.backgroundShimmerFrameLayout?.hideShimmer()
    }

/** The user's rating could not be read: the thumbs stay as they are. */
internal fun reloadErrorCallback(error: Throwable) {
    error.registerCrashlytics(error.message, OTTVS.currentUserId)
}

/** A rating that could not be sent is reported; the thumbs keep what the user chose. */
internal val rateMediaCallback: (OTTVS.Result<SetUserRatingCall.SetUserRatingResponse>) -> Unit = { result ->
    result.error?.registerCrashlytics(result.error.message, OTTVS.currentUserId)
}

/** The rating read back (LIKE, DISLIKE); none is NO_RATING. */
internal fun getUserRatingMapper(response: GetUserRatingCall.GetUserRatingResponse): Int =
    response.getUserRatingResult?.rating ?: MediaDetailHeaderRecyclerViewItemViewHolder.NO_RATING
