package com.fennobex.mediaDetail.headerRecyclerViewItemView

import com.fennobex.mediaDetail.MediaDetailModels.MediaDetailViewModel

/** What the detail's header asks of its screen. */
interface MediaDetailHeaderRecyclerViewItemViewDelegate {
    fun requireSignUp()
    fun play(media: MediaDetailViewModel)
    fun playOffline(media: MediaDetailViewModel)
    fun playTrailer(media: MediaDetailViewModel)
    fun rent(media: MediaDetailViewModel)
    fun purchase(media: MediaDetailViewModel)
    /** A subscription that gives [media]; with null, any subscription. */
    fun subscribe(media: MediaDetailViewModel?)
    fun showCannotTransactError()
    fun addToWatchLater(media: MediaDetailViewModel)
    fun removeFromWatchLater()
    fun addToFavourites(media: MediaDetailViewModel)
    fun removeFromFavourites()
    /** Shares the page at [path] of the app's site ("detalhes/42"). */
    fun shareOnAny(path: String)
    fun shareOnWhatsApp(path: String)
    fun shareOnFacebook(path: String)
    fun shareOnTwitter(path: String)
}
