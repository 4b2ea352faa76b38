package com.fennobex.encriptaComponents.basePresenter.dataui

import com.fennobex.ottvs.models.Media

/** A library item of a leanback browse row: the episode name, duration and images its card shows. */
data class MediaDataUi(val serieInfo: Media.SerieInfo? = null, val fileInfo: Media.FileInfo? = null, val images: List<Media.Image>? = null)
