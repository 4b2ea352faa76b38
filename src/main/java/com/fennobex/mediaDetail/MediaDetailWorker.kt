package com.fennobex.mediaDetail

import com.fennobex.ottvs.call.entitle.EntitleCall

/** The server calls of the detail screen's rows that are not view model fetches. */
class MediaDetailWorker {
    /**
     * Asks the server whether the user may play (and so download) the media; [callback] gets the
     * answer, or the error, on the network's thread.
     */
    fun fetchEntitle(mediaId: Int, userId: Int, callback: (EntitleCall.EntitleResponse?, Throwable?) -> Unit) {
        EntitleCall(userId, mediaId).execute { callback(it.response, it.error) }
    }
}
