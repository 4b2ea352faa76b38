/*
 * Plain data holders and enums that describe what an external player should play and how it
 * reports state. PlayerParameters bundles user and device ids with an optional on-demand item, an
 * optional live channel and optional ad settings, and each item carries its own stream URI and
 * playlist format. Error pairs each failure case with one shared singleton exception.
 */
package com.fennobex.externPlayer.models

import android.net.Uri

class PlayerModels {
    /**
     * Every playback and ad field defaults to null, so callers pass only the ones they use, and
     * nothing here checks which combination is set.
     */
    class PlayerParameters(
        val userId: String,
        val deviceId: String,
        val playableMedia: PlayableMedia? = null,
        val playableLive: PlayableLive? = null,
        val vastSettings: VASTSettings? = null,
        val daiSettings: DAISettings? = null
    )

    class VASTSettings(
        val url: String
    )

    class DAISettings(
        val assetToken: String?,
        val videoId: String? = null,
        val contentSourceId: String? = null,
        val akamaiTokenKey: String?
    )

    /**
     * streamURL and lastPosition are var, so a holder can swap the stream or record a resume point
     * on the same instance, while the other fields stay fixed after construction.
     */
    class PlayableMedia(
        val id: Int,
        val title: String,
        val seasonName: String?,
        val episodeName: String?,
        var streamURL: Uri,
        val playlistType: PlaylistType = PlaylistType.DASH,
        val creditStartsAt: Int? = null,
        var lastPosition: Int? = null,
        val duration: Int? = null,
        val encrypted: Boolean = false,
        val offline: Boolean = false,
        val subtitles: List<Subtitle>? = null,
        val genre: String? = null
    )

    class PlayableLive(
        val id: Int,
        val title: String,
        var streamURL: Uri,
        val playlistType: PlaylistType = PlaylistType.DASH,
        val encrypted: Boolean = false
    )

    enum class PlayerStatus {
        UNKNOWN,
        READY,
        IDLE,
        BUFFERING,
        ENDED
    }

    /**
     * When no type is given, both PlayableMedia and PlayableLive fall back to DASH.
     */
    enum class PlaylistType {
        HLS,
        DASH,
        MPEG4_FILE
    }

    sealed class PlayerExceptions : Exception() {
        object MissingMediaSourceHelperException : Exception()
        object PlaybackStalledException : Exception()
        object InvalidParametersException : Exception()
        object UnknownErrorException : Exception()
    }

    enum class Error(val throwable: Exception) {
        UNKNOWN_ERROR(
            PlayerExceptions.UnknownErrorException
        ),
        INVALID_PARAMETERS(
            PlayerExceptions.InvalidParametersException
        ),
        MISSING_MEDIA_SOURCE_HELPER(
            PlayerExceptions.MissingMediaSourceHelperException
        ),
        PLAYBACK_STALLED(
            PlayerExceptions.PlaybackStalledException
        )
    }

    class Subtitle(
        val name: String,
        val language: String,
        val subtitleURL: String
    )
}
