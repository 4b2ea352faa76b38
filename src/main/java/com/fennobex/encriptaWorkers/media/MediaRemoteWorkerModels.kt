package com.fennobex.encriptaWorkers.media

class MediaRemoteWorkerModels {
    /** The page a list of children is, and whether pages follow it. */
    data class PaginationInfo(val currentPage: Int, val hasMore: Boolean)
}
