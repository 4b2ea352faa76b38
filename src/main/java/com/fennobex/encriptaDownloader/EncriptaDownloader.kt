package com.fennobex.encriptaDownloader

import android.content.Context
import android.net.Uri
import androidx.media3.common.MimeTypes
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.Executors

/**
 * Downloads DASH media for offline play, with media3's download manager, into [downloadCache]
 * (which offline playback reads). Each download is known by its media id.
 */
class EncriptaDownloader private constructor(context: Context) {
    private val databaseProvider = StandaloneDatabaseProvider(context)
    val downloadCache: Cache? = SimpleCache(File(context.filesDir, "downloads"), NoOpCacheEvictor(), databaseProvider)
    private val downloadManager = DownloadManager(context, databaseProvider, downloadCache!!,
        DefaultHttpDataSource.Factory(), Executors.newFixedThreadPool(2))
        .apply { resumeDownloads() }

    /** Queues the download of the DASH stream at [uri]; [media] (with [imageUri] as its image) goes with it. */
    fun download(media: EncriptaDownloaderMedia, uri: Uri, imageUri: Uri) {
        val data = Gson().toJson(media.copy(imageUrl = imageUri.toString())).toByteArray()
        downloadManager.addDownload(DownloadRequest.Builder(media.id.toString(), uri)
            .setMimeType(MimeTypes.APPLICATION_MPD).setData(data).build())
    }

    /** The finished download of the media, or null. */
    fun downloadForMediaId(mediaId: Int): Download? =
        downloadManager.downloadIndex.getDownload(mediaId.toString())?.takeIf { it.state == Download.STATE_COMPLETED }

    /** The download of the media that is queued or running, or null. */
    fun ongoingDownloadForMediaId(mediaId: Int): Download? =
        downloadManager.currentDownloads.firstOrNull { it.request.id == mediaId.toString() }

    /** The percentage downloaded (0 until known); -1.0 when the media is not downloading. */
    fun progressForMediaId(mediaId: Int): Double =
        ongoingDownloadForMediaId(mediaId)?.let { maxOf(it.percentDownloaded, 0f).toDouble() } ?: -1.0

    /** Stops the media's download and deletes what it downloaded. */
    fun cancelDownloadForMediaId(mediaId: Int) = downloadManager.removeDownload(mediaId.toString())

    /** The media that went with [download]. */
    fun mediaOf(download: Download): EncriptaDownloaderMedia =
        Gson().fromJson(String(download.request.data), EncriptaDownloaderMedia::class.java)

    companion object {
        private var context: Context? = null
        private var instance: EncriptaDownloader? = null

        /** The app's downloader, made on first use; null before [setup]. */
        val default: EncriptaDownloader?
            get() = instance ?: context?.let { EncriptaDownloader(it).also { downloader -> instance = downloader } }

        /** Called by the application at its start. */
        fun setup(context: Context) {
            this.context = context.applicationContext
            instance = null
        }
    }
}
