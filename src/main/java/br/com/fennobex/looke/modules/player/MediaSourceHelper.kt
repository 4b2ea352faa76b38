/*
 * Builds Media3 media sources for DASH, HLS and progressive playback, and adds Widevine DRM when a
 * stream is encrypted. The DASH and HLS builders create an HTTP data source factory and wrap it in
 * a format-specific factory. For encrypted streams they pass that factory to setupWidevine.
 * setupWidevine builds a license URL by encrypting the device and user ids into the environment's
 * template, creates a DRM session manager, and attaches it to the factory. DASH can also read
 * offline content from the downloader's cache and reuse a stored license.
 */
package br.com.fennobex.looke.modules.player

import android.content.Context
import android.net.Uri

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.encriptaDownloader.EncriptaDownloader
import com.fennobex.encriptaDownloader.LicenseVault
import com.fennobex.encriptaDownloader.OfflineDrmCallback
import com.fennobex.externPlayer.MediaSourceHelperInterface
import com.fennobex.externPlayer.RetryPolicy
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.widevine.Widevine

import java.security.InvalidParameterException

class MediaSourceHelper(val context: Context,
                        val userId: Int,
                        val deviceId: String,
                        val cryptographyKey: ByteArray,
                        val widevineEnvironment: Widevine.Environment): MediaSourceHelperInterface {
    /**
     * Encrypts the device id and user id with the constructor key and hex-encodes both. It formats
     * them into the template with the user value first and the device value second. If either
     * result is null, it reports an InvalidParameterException and throws it.
     */
    private fun createLicenseURL(licenseTemplate: String): String {
        val crypto = EncriptaCrypto(cryptographyKey, OTTVS.currentUserId)
        val deviceIdHex = crypto.byteArrayToHex(crypto.encrypt(deviceId))
        val userIdHex = crypto.byteArrayToHex(crypto.encrypt(userId.toString()))

        if (deviceIdHex == null || userIdHex == null) {
            val exception = InvalidParameterException()
            exception.registerCrashlytics(exception.message, OTTVS.currentUserId)
            throw exception
        }

        return String.format(licenseTemplate, userIdHex, deviceIdHex)
    }


    /**
     * Configures DRM on whichever factory is non-null; each caller passes exactly one. For offline
     * playback the license URL gets an extra parameter, the callback is an OfflineDrmCallback, and
     * a stored license is loaded.
     */
    private fun setupWidevine(url: Uri, hlsMediaSourceFactory: HlsMediaSource.Factory?, dashMediaSourceFactory: DashMediaSource.Factory?, offline: Boolean = false) {
        val httpDataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent("Android Device");
        val baseURL = widevineEnvironment.baseURL

        val licenseURL = if (offline) {
            baseURL + "&offline=s"
        } else {
            baseURL
        }

        val callback = if (offline) {
            OfflineDrmCallback(createLicenseURL(licenseURL), httpDataSourceFactory, true)
        } else {
            HttpMediaDrmCallback(createLicenseURL(licenseURL), true, httpDataSourceFactory)
        }

        var drmSessionManager: DefaultDrmSessionManager? = null


        // Offline playback shares one FrameworkMediaDrm instance through AppManagedProvider.
        // Online playback creates a fresh instance per request through the lambda and turns
        // multi-session off.
        if (offline) {
            drmSessionManager = DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, ExoMediaDrm.AppManagedProvider(FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID)))
                    .build(callback)
        } else {
            try {
                // Online playback forces the Widevine L3 security level
                drmSessionManager = DefaultDrmSessionManager.Builder().
                        setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, { uuid -> return@setUuidAndExoMediaDrmProvider FrameworkMediaDrm.newInstance(uuid).also {
                            it.setPropertyString("securityLevel", "L3")
                        } }).setMultiSession(false).build(callback)
            } catch (e: Exception) {
                // A failed build is reported and leaves drmSessionManager null, so nothing is
                // attached to the factories.
                e.registerCrashlytics(e.message, OTTVS.currentUserId)
            }
        }

        if (offline) {
            try {
                // Query mode with the vault's stored license for this URI lets offline playback
                // reuse the downloaded license. A NullPointerException here is reported, and the
                // manager is still attached without that license.
                drmSessionManager?.setMode(DefaultDrmSessionManager.MODE_QUERY, LicenseVault.default.fetchLicenseFor(url, context.applicationContext))
            } catch (e: NullPointerException) {
                e.registerCrashlytics(e.message, OTTVS.currentUserId)
            }
        }

        if (drmSessionManager != null) {
            // The provider ignores the media item and returns this one manager every time.
            dashMediaSourceFactory?.setDrmSessionManagerProvider { drmSessionManager }
            hlsMediaSourceFactory?.setDrmSessionManagerProvider { drmSessionManager }
        }
    }

    override fun createDASHMediaSource(uri: Uri, id: Int, encrypted: Boolean, live: Boolean, offline: Boolean, errorHandler: ((error: Error) -> Unit)?): MediaSource {
        val userAgent = Util.getUserAgent(context, "Android Device")
        val defaultHttpDataSourceFactory  = DefaultDataSourceFactory(context, userAgent)

        val dashMediaSourceFactory = if (offline) {
            // Offline DASH reads segments through a CacheDataSource over the downloader's cache,
            // with the HTTP factory as upstream. The !! throws if the downloader or its cache is
            // null.
            DashMediaSource.Factory(CacheDataSource.Factory().setCache(EncriptaDownloader.default?.downloadCache!!).setUpstreamDataSourceFactory(defaultHttpDataSourceFactory) /*default dataSourceFactory*/)
        } else {
            DashMediaSource.Factory(DefaultDashChunkSource.Factory(defaultHttpDataSourceFactory), defaultHttpDataSourceFactory /*default dataSourceFactory*/)
        }

        if (encrypted) {
            setupWidevine(uri, null, dashMediaSourceFactory, offline)
        }

        // Applied after setupWidevine, so online, offline, encrypted and clear DASH streams all
        // use RetryPolicy for load errors.
        dashMediaSourceFactory.setLoadErrorHandlingPolicy(RetryPolicy())

        return dashMediaSourceFactory.createMediaSource(MediaItem.fromUri(uri))
    }

    override fun createHLSMediaSource(uri: Uri, id: Int, encrypted: Boolean, live: Boolean, errorHandler: ((error: Error) -> Unit)?): MediaSource {
        val userAgent = Util.getUserAgent(context, "Android Device")
        val defaultHttpDataSourceFactory  = DefaultDataSourceFactory(context, userAgent)

        val hlsMediaSourceFactory = HlsMediaSource.Factory(defaultHttpDataSourceFactory)
        if (encrypted) {
            // HLS is always treated as online here, so setupWidevine uses its default offline =
            // false.
            setupWidevine(uri, hlsMediaSourceFactory, null)
        }

        hlsMediaSourceFactory.setLoadErrorHandlingPolicy(RetryPolicy())

        return hlsMediaSourceFactory.createMediaSource(MediaItem.fromUri(uri))
    }
    /**
     * Progressive sources get neither DRM nor RetryPolicy.
     */
    override fun createProgressiveMediaSource(uri: Uri): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "Android Device"))
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
    }
}
