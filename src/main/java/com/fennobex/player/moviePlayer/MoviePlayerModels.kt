/*
 * Plain data holders describe what the movie player can play: an on-demand item with stream,
 * trailer, subtitle and resume data, a live event, and a live event slot within a grid. Two
 * throwables signal invalid live data.
 */
package com.fennobex.player.moviePlayer

class MoviePlayerModels {
    /**
     * trailerURL, lastPosition, orderItemId and transactionType are var, so they can change after
     * construction. canPlay defaults to false when not given.
     */
    class PlayableMediaViewModel(
        val id: Int,
        val parentId: Int?,
        val type: PlayableMediaType,
        val title: String,
        val seasonName: String?,
        val episodeName: String?,
        val streamURL: String,
        var trailerURL: String?,
        val kid: String?,
        val creditStartsAt: Int?,
        var lastPosition: Int?,
        val duration: Int?,
        val subtitles: List<Subtitle>?,
        val canPlay: Boolean = false,
        var orderItemId: Int?,
        var transactionType: Int?,
        val genre: String? = null
    ) {
        /**
         * Each concrete type is a single bit, so values can combine into masks. ALL is 1 or 2 or 4
         * or 8 or 16, which is 31.
         */
        enum class PlayableMediaType(val rawValue: Int) {
            NONE(0),
            BOX(1 shl 0),
            VOLUME(1 shl 1),
            EPISODE(1 shl 2),
            FILME(1 shl 3),
            CLIP(1 shl 4),
            ALL(BOX.rawValue or VOLUME.rawValue or EPISODE.rawValue or FILME.rawValue or CLIP.rawValue);

            companion object {
                /**
                 * The match is exact on rawValue, so a combined mask such as 3 returns null rather
                 * than a set of types. 0 maps to NONE and 31 maps to ALL.
                 */
                fun from(rawValue: Int): PlayableMediaType? {
                    for (mediaType in values()) {
                        if (mediaType.rawValue == rawValue) {
                            return mediaType
                        }
                    }

                    return null
                }
            }
        }

        class Subtitle(
            val name: String,
            val language: String,
            val vttURL: String
        )
    }

    class PlayableLiveEventViewModel(
        val id: Int,
        val title: String,
        val streamURL: String,
        val backupStreamURL: String? = null,
        var chromeCastStreamURL: String? = null,
        val kid: String?,
        val assetKeyDai: String?,
        val liveDateTimeId: Int,
        val akamaiTokenKey: String?
    )

    class PlayableLiveEventGridViewModel(
        val id: Int,
        val title: String,
        var streamURL: String,
        var backupStreamURL: String? = null,
        var chromeCastStreamURL: String? = null,
        val kid: String?,
        val liveEventId: Int,
        val liveDateTimeId: Int,
        val liveGridId: Int?,
        val liveGridProgramId: Int?,
        var assetKeyDai: String? = null,
        var akamaiTokenKey: String? = null
    )

    /**
     * Both exceptions extend Throwable directly rather than Exception, so a catch of Exception
     * does not catch them.
     */
    class InvalidLiveEventGridException : Throwable("Invalid live event grid")

    class InvalidLiveEventException : Throwable("Invalid live event")
}
