/*
 * Defines the error types for failed remote media fetches, one subtype per kind of request, such
 * as section lists, detail, related items, favorites and playable media. Each subtype carries a
 * nullable message and a nullable underlying cause. Because the parent is sealed, a `when` over it
 * can cover every subtype without an else branch.
 */
package com.fennobex.encriptaWorkers.media

/**
 * Throwable() is called with no arguments, so message and cause reach callers only through these
 * property overrides, which each subtype fills from its own constructor.
 */
sealed class MediaRemoteException(override val message: String?, override val cause: Throwable?) :
    Throwable() {
    /**
     * As a data class, two instances are equal when both message and cause are equal, and copy()
     * can replace either; every sibling below has the same shape.
     */
    data class FetchMediasOfSectionException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchWatchLaterMediasException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchMediasWithQueryException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchCacheableChildMediaException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchNonCacheableChildMediasDetailException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchCacheableMediaDetailException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchNonCacheableMediaDetailException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchMediasRelatedToException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchContinueWatchingException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchPlayableMediaException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchFavoriteMediasException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    data class FetchMediaDistributorIdException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)

    /**
     * Adding or removing a subtype changes which branches an exhaustive `when` over the sealed
     * parent must list.
     */
    data class FetchMediaDetailException(
        override val message: String?,
        override val cause: Throwable?
    ) : MediaRemoteException(message, cause)
}
