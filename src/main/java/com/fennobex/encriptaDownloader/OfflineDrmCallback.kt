package com.fennobex.encriptaDownloader

import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback

/**
 * The licence requests of offline playback (renewals of a kept licence), sent over HTTP to
 * [licenseUrl]; with [forceLicenseUrl], also when the content names another server.
 */
class OfflineDrmCallback(licenseUrl: String, httpDataSourceFactory: HttpDataSource.Factory, forceLicenseUrl: Boolean) :
    MediaDrmCallback by HttpMediaDrmCallback(licenseUrl, forceLicenseUrl, httpDataSourceFactory)
