package com.fennobex.chromeCast

/** What the cast screen sends to the receiver: a media (film or episode) or a live stream. */
class ChromeCastModels {
    enum class Source { MEDIA, TRAILER, LIVE_EVENT, LIVE_EVENT_GRID }

    class ChromeCastParameters(
        val userId: Int,
        val deviceId: String,
        val playableMedia: PlayableMediaViewModel? = null,
        val playableLive: PlayableLive? = null
    )

    /** [lastPosition] (ms) is where the receiver starts; the cast screen keeps it at the receiver's position. */
    class PlayableMediaViewModel(
        val id: Int,
        val type: PlayableMediaType?,
        val title: String,
        val streamURL: String,
        val coverImageURL: String?,
        val kid: String?,
        val creditStartsAt: Int?,
        var lastPosition: Int?,
        val duration: Int?,
        val subtitles: List<Subtitle>?,
        val canPlay: Boolean
    ) {
        /** The server's media types (bit flags); [from] gives null for an unknown value. */
        enum class PlayableMediaType(val rawValue: Int) {
            NONE(0),
            BOX(1 shl 0),
            VOLUME(1 shl 1),
            EPISODE(1 shl 2),
            FILME(1 shl 3),
            CLIP(1 shl 4);

            companion object {
                fun from(rawValue: Int): PlayableMediaType? = values().firstOrNull { it.rawValue == rawValue }
            }
        }

        class Subtitle(
            val name: String,
            val language: String,
            val vttURL: String
        )
    }

    class PlayableLive(
        val id: Int,
        val title: String,
        var streamURL: String,
        val coverImageURL: String?
    )

    /** The media has no title or no stream for this user (not entitled to it). */
    class InvalidMediaEventException : Throwable()

    class InvalidLiveEventException : Throwable()

    class InvalidLiveEventGridException : Throwable()
}
