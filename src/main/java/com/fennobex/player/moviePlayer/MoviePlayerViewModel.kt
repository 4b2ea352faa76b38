/*
 * Turns the screen's [source] and [targetId] into one PlayerModels.PlayerParameters value, built
 * by post, that the screen observes and plays. fetchContent picks a path by source, and every path
 * ends either in post or in fail. The server paths are RxJava chains that go back to the main
 * thread before posting, and each subscription is kept in compositeDisposable. onCleared stops the
 * countdown and clears those subscriptions, so a finished chain no longer posts to a model that is
 * gone. The next-episode fields are plain state that the screen reads and writes between
 * fetchNextMedia, startCountdown and a new fetchContent.
 */
package com.fennobex.player.moviePlayer

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fennobex.deviceIdentityManager.DeviceIdentityManager
import com.fennobex.encriptaDownloader.EncriptaDownloader
import com.fennobex.encriptaDownloader.LicenseVault
import com.fennobex.encriptaWorkers.concurrency.ConcurrencyWorker
import com.fennobex.encriptaWorkers.entitle.EntitleWorker
import com.fennobex.encriptaWorkers.live.LiveLocalWorker
import com.fennobex.encriptaWorkers.live.LiveRemoteWorker
import com.fennobex.encriptaWorkers.media.MediaRemoteWorker
import com.fennobex.externPlayer.models.PlayerModels
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.LiveEvent
import com.fennobex.ottvs.models.LiveEventGrid
import com.fennobex.ottvs.models.Media
import com.fennobex.ottvs.models.PlayDetails
import com.fennobex.player.moviePlayer.MoviePlayerModels.InvalidLiveEventException
import com.fennobex.player.moviePlayer.MoviePlayerModels.InvalidLiveEventGridException
import com.fennobex.player.moviePlayer.MoviePlayerModels.PlayableLiveEventGridViewModel
import com.fennobex.player.moviePlayer.MoviePlayerModels.PlayableLiveEventViewModel
import com.fennobex.player.moviePlayer.MoviePlayerModels.PlayableMediaViewModel
import com.fennobex.player.moviePlayer.MoviePlayerModels.PlayableMediaViewModel.PlayableMediaType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.security.InvalidParameterException

/**
 * Turns [source] and [targetId] into the player's parameters. A media is fetched, entitled and
 * checked against the account's screens; a trailer is fetched and plays from its progressive
 * address; a live event or channel is fetched and checked against the screens; a downloaded media
 * plays from the downloads, with no server. Failures are posted to [error]. Also holds the state of
 * the next episode (fetched near the end, with a countdown to the end).
 */
class MoviePlayerViewModel : ViewModel() {
    /**
     * fetchContent treats a null source like MEDIA, since both fall to its else branch.
     */
    enum class Source { MEDIA, TRAILER, LIVE_EVENT, LIVE_EVENT_GRID, OFFLINE }

    /**
     * Every subscription below is added here, so clearing it in onCleared drops all pending
     * requests together.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Only post writes this, always on the main thread, because LiveData's value setter requires
     * it.
     */
    private val _currentPlayerParameters = MutableLiveData<PlayerModels.PlayerParameters>()
    val currentPlayerParameters: LiveData<PlayerModels.PlayerParameters> = _currentPlayerParameters

    private val _error = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?> = _error

    /** Seconds left of the playing media once the next one is offered. */
    private val _countdown = MutableLiveData<Int>()
    val countdown: LiveData<Int> = _countdown
    /**
     * The countdown ticks on the main looper, so each tick can set the LiveData value directly.
     */
    private val countdownHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending tick so that stopCountdown can remove exactly that callback.
     */
    private var countdownTick: Runnable? = null

    /**
     * The screen sets source and targetId before it calls fetchContent; a null targetId makes
     * fetchContent do nothing.
     */
    var source: Source? = null
    var targetId: String? = null

    /**
     * Filled by fetchNextMedia and left null when the server returns no next media.
     */
    var enqueuedMediaId: Int? = null
    var hasFetchedNextMedia = false
    var hasShowedNextMediaButton = false
    var hasNextMediaObserver = false
    /**
     * Set to true only by fetchEntitle, and only for an episode; fetchContent clears it so that a
     * trailer, live stream or download never inherits it.
     */
    var shouldLoadNextMedia = false

    /**
     * Starting a new load first stops any countdown left from the previous media.
     */
    fun fetchContent(context: Context) {
        val targetId = targetId ?: return
        stopCountdown()
        shouldLoadNextMedia = false
        when (source) {
            Source.TRAILER -> fetchTrailer(targetId, context)
            Source.LIVE_EVENT -> fetchLiveEvent(targetId, context)
            Source.LIVE_EVENT_GRID -> fetchLiveEventGrid(targetId, context)
            Source.OFFLINE -> playOffline(targetId, context)
            else -> fetchMedia(targetId, context)
        }
    }

    /**
     * A numeric target is looked up by id, anything else by its url: "42" gives id 42, while
     * "some-title" gives the url "some-title". A profile id that is not numeric is sent as null.
     */
    private fun fetchPlayableMedia(mediaId: String, context: Context): Observable<Media> {
        val worker = MediaRemoteWorker()
        val deviceId = DeviceIdentityManager.default().identifier(context)
        // Numeric ids are looked up by id, anything else by its unique url
        return mediaId.toIntOrNull()?.let { worker.fetchPlayableMedia(it, null, OTTVS.currentUserId, OTTVS.currentProfileId?.toIntOrNull(), deviceId) }
            ?: worker.fetchPlayableMedia(null, mediaId, OTTVS.currentUserId, OTTVS.currentProfileId?.toIntOrNull(), deviceId)
    }

    /**
     * An exception thrown by viewModelFromMedia inside map reaches fail; a media counts as having
     * ads when its price has a free price.
     */
    private fun fetchMedia(mediaId: String, context: Context) {
        fetchPlayableMedia(mediaId, context)
            .map { media -> Pair(viewModelFromMedia(media), media.price?.freePrice != null) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (playableMedia, hasAds) -> fetchEntitle(playableMedia, hasAds, context) }, ::fail)
            .let(compositeDisposable::add)
    }

    /**
     * A trailer skips the entitlement and the screen check and plays its progressive file; a media
     * with no full title gets an empty title.
     */
    private fun fetchTrailer(mediaId: String, context: Context) {
        fetchPlayableMedia(mediaId, context)
            .map { media ->
                val trailerURL = media.metadata?.trailerUrl ?: throw InvalidParameterException("Trailer indisponível")
                // Season, episode and the remaining fields are left unset, so the trailer plays
                // from the start and is not encrypted.
                PlayerModels.PlayableMedia(media.id, media.fullTitle ?: "", null, null, Uri.parse(trailerURL),
                    PlayerModels.PlaylistType.MPEG4_FILE)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ post(context, playableMedia = it) }, ::fail)
            .let(compositeDisposable::add)
    }

    /**
     * The order matters: entitle must succeed first, then its order item and transaction type are
     * stored on the media, and only then are the account's screens checked. With no user logged
     * in, the method fails at once and sends no request.
     */
    private fun fetchEntitle(playableMedia: PlayableMediaViewModel, hasAds: Boolean, context: Context) {
        val userId = OTTVS.currentUserId ?: return fail(InvalidParameterException("Nenhum usuário conectado"))
        EntitleWorker().entitle(userId, playableMedia.id)
            .flatMap { (_, orderItemId, transactionType) ->
                playableMedia.orderItemId = orderItemId
                playableMedia.transactionType = transactionType
                // The media id goes in and the live id is null, so the check is for this media.
                ConcurrencyWorker().checkConcurrency(userId, playableMedia.id, null)
            }
            .map { blocked -> if (blocked) throw Error("Limite de telas atingido") else blocked }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only an episode enables the next-episode flow.
                shouldLoadNextMedia = playableMedia.type == PlayableMediaType.EPISODE
                // Ads are requested only for a media with a free price. For media 42 the tag is
                // the server's address for VAST_ENDPOINT followed by "?mediaId=42".
                val vastSettings = if (hasAds) PlayerModels.VASTSettings(OTTVS.getEndpointUrl(VAST_ENDPOINT) + "?mediaId=${playableMedia.id}") else null
                post(context, playableMedia = playableFrom(playableMedia), vastSettings = vastSettings)
            }, ::fail)
            .let(compositeDisposable::add)
    }

    /**
     * A non-numeric id fails before any request. The flatMap waits for the screen check and then
     * passes the same live on, so a blocked account never reaches post.
     */
    private fun fetchLiveEvent(liveEventId: String, context: Context) {
        val id = liveEventId.toIntOrNull() ?: return fail(InvalidLiveEventException())
        LiveRemoteWorker().fetchLiveEvent(id)
            .map { viewModelFromLiveEvent(it) }
            .flatMap { live -> checkLiveConcurrency(live.id).map { live } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ live ->
                post(context, playableLive = PlayerModels.PlayableLive(live.id, live.title, Uri.parse(live.streamURL),
                    PlayerModels.PlaylistType.HLS, live.kid != null), daiSettings = live.assetKeyDai?.let {
                    // DAI settings are built only when the live has an asset key; otherwise
                    // daiSettings stays null.
                    PlayerModels.DAISettings(assetToken = it, akamaiTokenKey = live.akamaiTokenKey)
                })
            }, ::fail)
            .let(compositeDisposable::add)
    }

    /**
     * A channel is read from the local store first. The screen check uses the live event id of the
     * programme now on air, not the grid's id.
     */
    private fun fetchLiveEventGrid(liveEventGridId: String, context: Context) {
        val id = liveEventGridId.toIntOrNull() ?: return fail(InvalidLiveEventGridException())
        LiveLocalWorker().fetchLiveEventGrid(id)
            // Falls back to the server's grids when the local grid can't be loaded
            .onErrorResumeNext {
                // Without filters, every grid comes from the server; a grid id that is not in the
                // list ends in InvalidLiveEventGridException.
                LiveRemoteWorker().fetchLiveEventGrids(null, null)
                    .map { grids -> grids.firstOrNull { it.id == id } ?: throw InvalidLiveEventGridException() }
            }
            .map { viewModelFromLiveEventGrid(it) }
            .flatMap { live -> checkLiveConcurrency(live.liveEventId).map { live } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ live ->
                post(context, playableLive = PlayerModels.PlayableLive(live.liveEventId, live.title, Uri.parse(live.streamURL),
                    PlayerModels.PlaylistType.HLS, live.kid != null))
            }, ::fail)
            .let(compositeDisposable::add)
    }

    /**
     * A missing user becomes an error Observable, so callers handle it through their own onError
     * branch.
     */
    private fun checkLiveConcurrency(liveId: Int): Observable<Boolean> {
        val userId = OTTVS.currentUserId ?: return Observable.error(InvalidParameterException("Nenhum usuário conectado"))
        return ConcurrencyWorker().checkConcurrency(userId, null, liveId)
            .map { blocked -> if (blocked) throw Error("Limite de telas atingido") else blocked }
    }

    /** A downloaded media: its stream is read from the downloads, encrypted when a licence is kept for it. */
    private fun playOffline(mediaId: String, context: Context) {
        // This path runs at once on the calling thread, with no server. It fails when the
        // downloader is missing, the id is not numeric, or nothing is downloaded for that id.
        val downloader = EncriptaDownloader.default
        val download = mediaId.toIntOrNull()?.let { downloader?.downloadForMediaId(it) }
        if (downloader == null || download == null) return fail(InvalidParameterException("Download não encontrado"))
        val media = downloader.mediaOf(download)
        val uri = download.request.uri
        // The stream is marked encrypted only when LicenseVault holds a licence for its uri.
        post(context, playableMedia = PlayerModels.PlayableMedia(media.id, media.title, null, null, uri,
            PlayerModels.PlaylistType.DASH, encrypted = LicenseVault.default.fetchLicenseFor(uri, context) != null, offline = true))
    }

    private fun post(
        context: Context,
        playableMedia: PlayerModels.PlayableMedia? = null,
        playableLive: PlayerModels.PlayableLive? = null,
        vastSettings: PlayerModels.VASTSettings? = null,
        daiSettings: PlayerModels.DAISettings? = null
    ) {
        // With no user logged in, the user id is an empty string.
        _currentPlayerParameters.value = PlayerModels.PlayerParameters(
            OTTVS.currentUserId?.toString() ?: "",
            DeviceIdentityManager.default().identifier(context),
            playableMedia, playableLive, vastSettings, daiSettings
        )
    }

    /**
     * Each failure is first reported with the user id, then posted; the screen turns it into the
     * error dialog.
     */
    private fun fail(throwable: Throwable) {
        throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId)
        _error.value = throwable
    }

    /** Asks the server for the media that follows the playing one into [enqueuedMediaId]; none leaves it null. */
    fun fetchNextMedia() {
        // The method returns without a request when nothing with a media id is playing or no user
        // is logged in. A failed request is only reported, so enqueuedMediaId keeps its old value.
        val mediaId = currentPlayerParameters.value?.playableMedia?.id ?: return
        val userId = OTTVS.currentUserId ?: return
        MediaRemoteWorker().fetchNextMediaId(mediaId, userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ enqueuedMediaId = it }, { it.registerCrashlytics(it.message, OTTVS.currentUserId) })
            .let(compositeDisposable::add)
    }

    /** Counts down, once a second, the seconds from [currentTime] to [duration] (both ms). */
    fun startCountdown(duration: Double, currentTime: Double) {
        // Stopping first keeps only one chain of ticks alive.
        stopCountdown()
        // For example, a duration of 125000 ms at 121500 ms gives 3500 / 1000 = 3 seconds; a
        // position past the end gives 0.
        var seconds = ((duration - currentTime) / 1000).toInt().coerceAtLeast(0)
        val tick = object : Runnable {
            override fun run() {
                // The post-decrement posts the current value and then compares it, so starting at
                // 3 posts 3, 2, 1 and 0, one second apart, and stops after 0.
                _countdown.value = seconds
                if (seconds-- > 0) countdownHandler.postDelayed(this, 1000)
            }
        }
        countdownTick = tick
        // The first value is posted at once, without waiting a second.
        tick.run()
    }

    private fun stopCountdown() {
        countdownTick?.let(countdownHandler::removeCallbacks)
        countdownTick = null
    }

    /**
     * Removes the pending tick and all subscriptions when the model is discarded.
     */
    override fun onCleared() {
        stopCountdown()
        compositeDisposable.clear()
    }

    /** Throws when the media has no title or no DASH address (not playable by this user). */
    private fun viewModelFromMedia(media: Media): PlayableMediaViewModel {
        // Either a missing title or a missing DASH address makes the media unplayable.
        val title = media.fullTitle
        val streamURL = media.smooth?.urlDashStreaming
        if (title == null || streamURL == null) throw InvalidParameterException("Mídia indisponível")
        // A subtitle is kept only when it has a name, a code and a VTT address; the others are
        // dropped.
        val subtitles = media.fileInfo?.subtitles?.mapNotNull {
            if (it.name != null && it.code != null && it.urlVTT != null) PlayableMediaViewModel.Subtitle(it.name, it.code, it.urlVTT) else null
        }
        return PlayableMediaViewModel(
            id = media.id,
            parentId = null,
            type = media.type?.rawValue?.let { PlayableMediaType.from(it) } ?: PlayableMediaType.NONE,
            title = title,
            seasonName = media.serieInfo?.seasonName,
            episodeName = media.serieInfo?.episodeName,
            streamURL = streamURL,
            trailerURL = media.metadata?.trailerUrl,
            kid = media.smooth?.kid,
            creditStartsAt = media.fileInfo?.creditStartsAt,
            lastPosition = media.playDetails?.lastPosition,
            duration = media.fileInfo?.duration,
            subtitles = subtitles,
            canPlay = media.playDetails?.status == PlayDetails.PlayDetailStatus.CAN_PLAY ||
                media.playDetails?.status == PlayDetails.PlayDetailStatus.CAN_PLAY_AND_HAS_BEEN_PLAYED_ON_THIS_DEVICE,
            orderItemId = null,
            transactionType = null,
            genre = media.metadata?.genres?.firstOrNull()?.name
        )
    }

    /** A media with a content key (kid) is encrypted. */
    private fun playableFrom(media: PlayableMediaViewModel) = PlayerModels.PlayableMedia(
        id = media.id,
        title = media.title,
        seasonName = media.seasonName,
        episodeName = media.episodeName,
        streamURL = Uri.parse(media.streamURL),
        playlistType = PlayerModels.PlaylistType.DASH,
        creditStartsAt = media.creditStartsAt,
        lastPosition = media.lastPosition,
        duration = media.duration,
        encrypted = media.kid != null,
        subtitles = media.subtitles?.map { PlayerModels.Subtitle(it.name, it.language, it.vttURL) },
        genre = media.genre
    )

    private fun viewModelFromLiveEvent(liveEvent: LiveEvent): PlayableLiveEventViewModel {
        val title = liveEvent.title
        // The primary HLS address is used unless it is null or empty; then the backup is used, and
        // when both are missing the event is invalid.
        val streamURL = liveEvent.urlHLS?.takeIf { it.isNotEmpty() } ?: liveEvent.urlHLSBackup?.takeIf { it.isNotEmpty() }
        val liveDateTimeId = liveEvent.liveDateTimeId
        if (title == null || streamURL == null || liveDateTimeId == null) throw InvalidLiveEventException()
        return PlayableLiveEventViewModel(liveEvent.id, title, streamURL, liveEvent.urlHLSBackup, liveEvent.urlHLSChromecast,
            kid = null, assetKeyDai = null, liveDateTimeId = liveDateTimeId, akamaiTokenKey = null)
    }

    /** The channel's programme on air now; PLAYPLUS prefers the backup stream. */
    private fun viewModelFromLiveEventGrid(grid: LiveEventGrid): PlayableLiveEventGridViewModel {
        val title = grid.name
        val slot = grid.currentLiveGrid()
        // With that ticket and a non-empty backup, the backup wins; otherwise the primary is used,
        // and the backup only when the primary is null.
        val streamURL = if (OTTVS.authenticationTicket == OTTVS.AuthenticationTicket.PLAYPLUS && !grid.urlHLSBackup.isNullOrEmpty())
            grid.urlHLSBackup else grid.urlHLS ?: grid.urlHLSBackup
        val liveEventId = slot?.liveEventId
        val liveDateTimeId = slot?.liveDateTimeId
        // When nothing is on air now (slot is null), the grid is invalid.
        if (title == null || streamURL == null || liveEventId == null || liveDateTimeId == null) throw InvalidLiveEventGridException()
        return PlayableLiveEventGridViewModel(grid.id, title, streamURL, grid.urlHLSBackup, kid = null,
            liveEventId = liveEventId, liveDateTimeId = liveDateTimeId, liveGridId = grid.id, liveGridProgramId = slot.liveGridProgramId)
    }

    companion object {
        /** The ad server's VAST tag, on the app's server. */
        const val VAST_ENDPOINT = "/vast"
    }
}
