package com.fennobex.encriptaDownloader

/** What a download keeps of its media, to show it offline. */
data class EncriptaDownloaderMedia(
    val id: Int,
    val title: String,
    val description: String,
    val imageUrl: String
)
