package com.fennobex.encriptaDownloader

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import java.util.concurrent.Executors

/**
 * The offline Widevine licences of downloaded media, kept on the device by the media's address
 * (as the key set id that restores them).
 */
class LicenseVault private constructor() {
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Fetches, on its own thread, the offline licence of the DASH media at [mediaUri] from the
     * licence server at [licenseUri] and keeps it. A media without DRM needs none; a refused
     * licence is reported and nothing is kept.
     */
    fun downloadLicenseFor(mediaUri: Uri, licenseUri: Uri, context: Context) {
        val appContext = context.applicationContext
        executor.execute {
            val dataSourceFactory = DefaultHttpDataSource.Factory()
            try {
                val manifest = DashUtil.loadManifest(dataSourceFactory.createDataSource(), mediaUri)
                val format = DashUtil.loadFormatWithDrmInitData(dataSourceFactory.createDataSource(), manifest.getPeriod(0))
                if (format?.drmInitData == null) return@execute
                val helper = OfflineLicenseHelper.newWidevineInstance(licenseUri.toString(), true, dataSourceFactory, DrmSessionEventListener.EventDispatcher())
                try {
                    val keySetId = helper.downloadLicense(format)
                    storage(appContext).edit().putString(mediaUri.toString(), Base64.encodeToString(keySetId, Base64.NO_WRAP)).apply()
                } finally {
                    helper.release()
                }
            } catch (e: Exception) {
                e.registerCrashlytics(e.message, OTTVS.currentUserId)
            }
        }
    }

    /** The kept licence (key set id) of the media at [uri], or null. */
    fun fetchLicenseFor(uri: Uri, context: Context): ByteArray? =
        storage(context).getString(uri.toString(), null)?.let { Base64.decode(it, Base64.NO_WRAP) }

    private fun storage(context: Context) = context.getSharedPreferences("licence.vault", Context.MODE_PRIVATE)

    companion object {
        val default = LicenseVault()
    }
}
