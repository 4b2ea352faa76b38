package com.fennobex.mediaDetail.childRecyclerViewItemView

import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel

/** What an episode row asks of its screen. */
interface ChildMediaRecyclerViewItemViewDelegate {
    fun shareOnAny(path: String)
    fun playOffline(media: MediaDetailViewModel)
    fun requireSignUp()
    fun play(media: MediaDetailViewModel)
}
