/*
 * Resolves a source and target id into a ChromeCastParameters value that observers of
 * currentChromeCastParameters can cast. Callers set source and targetId and then call
 * fetchContent. Media goes fetch, then PlayableMediaViewModel, then entitle, then concurrency
 * check; live events and live event grids go fetch, then PlayableLive, then concurrency check.
 * Each step is an RxJava chain observed on the main thread, and its subscription is added to one
 * CompositeDisposable. Failures are reported through registerCrashlytics and pushed to error as a
 * one-shot value, while fetchNextMedia reads the last published parameters to fill
 * enqueuedMediaId.
 */
package com.fennobex.chromeCast

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fennobex.chromeCast.ChromeCastModels.ChromeCastParameters
import com.fennobex.chromeCast.ChromeCastModels.InvalidLiveEventException
import com.fennobex.chromeCast.ChromeCastModels.InvalidLiveEventGridException
import com.fennobex.chromeCast.ChromeCastModels.InvalidMediaEventException
import com.fennobex.chromeCast.ChromeCastModels.PlayableLive
import com.fennobex.chromeCast.ChromeCastModels.PlayableMediaViewModel
import com.fennobex.chromeCast.ChromeCastModels.Source
import com.fennobex.deviceIdentityManager.DeviceIdentityManager
import com.fennobex.encriptaWorkers.concurrency.ConcurrencyWorker
import com.fennobex.encriptaWorkers.entitle.EntitleWorker
import com.fennobex.encriptaWorkers.live.LiveLocalWorker
import com.fennobex.encriptaWorkers.live.LiveRemoteWorker
import com.fennobex.encriptaWorkers.media.MediaRemoteWorker
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.ottvs.models.LiveEvent
import com.fennobex.ottvs.models.LiveEventGrid
import com.fennobex.ottvs.models.Media
import com.fennobex.ottvs.models.PlayDetails
import com.fennobex.ottvs.models.query.ImageTypes

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.security.InvalidParameterException

class ChromeCastActivityViewModel : ViewModel() {
    /**
     * Owns every subscription this class starts, including the nested ones started from inside
     * other subscribers.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Only fetchContent writes this. It emits true and then posts null, so observers get a pulse
     * rather than a lasting state.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    /**
     * Written with postValue once a concurrency check passes. fetchNextMedia reads its current
     * value, so a media must have been published before that call does anything.
     */
    private val _currentChromeCastParameters = MutableLiveData<ChromeCastParameters>()
    val currentChromeCastParameters: LiveData<ChromeCastParameters> = _currentChromeCastParameters

    /**
     * Carries a failure for one delivery. Each handler sets it synchronously and then posts null,
     * so an observer attaching later sees null, not a stale error.
     */
    private val _error = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?> = _error

    /**
     * The last media resolved by fetchMedia. It stays null until then, so continueVideo and
     * startFromBegin do nothing before the first successful media fetch.
     */
    private var playableMedia: PlayableMediaViewModel? = null
    /**
     * Set by fetchNextMedia to the id of the media after the one being cast. It is left unchanged
     * when that lookup fails.
     */
    var enqueuedMediaId: Int? = null

    var hasNextMediaObserver = false
    /**
     * Set only by checkMediaConcurrency: true for an EPISODE, false for any other media type.
     */
    var shouldLoadNextMedia = false
    var source: Source? = null
    /**
     * fetchContent force-unwraps this for MEDIA, TRAILER, LIVE_EVENT and LIVE_EVENT_GRID, so it
     * must be set before that call whenever source is one of those.
     */
    var targetId: String? = null
    /**
     * Where the receiver starts a media that has no position of its own.
     */
    var lastPosition = 0
    private var chromeCastPlayerDelegate: ChromeCastPlayerDelegate? = null

    fun setChromeCastPlayerDelegate(chromeCastPlayerDelegate: ChromeCastPlayerDelegate) {
        this.chromeCastPlayerDelegate = chromeCastPlayerDelegate
    }

    /**
     * Zeroes the stored media's lastPosition before re-running entitlement. The parameters
     * published afterwards hold that same object, so they carry position 0.
     */
    fun startFromBegin(context: Context) {
        this.playableMedia?.lastPosition = 0
        continueVideo(context)
    }

    /**
     * Re-runs the entitle and concurrency chain on the media kept from fetchMedia without
     * refetching it, so it keeps whatever lastPosition that media holds.
     */
    fun continueVideo(context: Context) {
        playableMedia?.let {
            fetchEntitle(it, context)
        }
    }

    fun fetchContent(context: Context) {
        // Assigning value delivers true at once to active observers and needs the main thread; the
        // posted null lands on a later main-thread pass and clears it.
        _isLoading.value = true
        _isLoading.postValue(null)
        // A null source, or any other source, starts no request; only the loading pulse happens.
        when (source) {
            // MEDIA and TRAILER share one lookup. targetId!! throws at this point if targetId is
            // null.
            Source.MEDIA, Source.TRAILER -> fetchMedia(targetId!!, context)
            Source.LIVE_EVENT -> fetchLiveEvent(targetId!!, context)
            Source.LIVE_EVENT_GRID -> fetchLiveEventGrid(targetId!!, context)
            else -> {
            }
        }
    }

    /**
     * For example, "0042" parses to 42 and is fetched by id, while "abc" goes through the second
     * call as a key.
     */
    private fun fetchMedia(mediaId: String, context: Context) {
        val mediaRemoteWorker = MediaRemoteWorker()
        // Numeric ids are looked up by id, anything else by its string key
        (mediaId.toIntOrNull()?.let {
            mediaRemoteWorker.fetchPlayableMedia(
                it,
                null,
                OTTVS.currentUserId,
                OTTVS.currentProfileId?.toIntOrNull(),
                DeviceIdentityManager.default().identifier(context)
            )
        } ?: mediaRemoteWorker.fetchPlayableMedia(
            null,
            mediaId,
            OTTVS.currentUserId,
            OTTVS.currentProfileId?.toIntOrNull(),
            DeviceIdentityManager.default().identifier(context)
        )).map {
            // The mapping runs before observeOn, so an InvalidMediaEventException from
            // viewModelFromMedia reaches the error handler below just as a request failure does.
            viewModelFromMedia(it)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Held for continueVideo and startFromBegin.
                this.playableMedia = it
                fetchEntitle(it, context)
            }, { throwable ->
                throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId)
                _error.value = throwable
                _error.postValue(null)
            }).apply {
                compositeDisposable.add(this)
            }
    }

    /**
     * A non-numeric liveEventId starts nothing and emits no error, so the caller only sees the
     * loading pulse.
     */
    private fun fetchLiveEvent(liveEventId: String, context: Context) {
        val liveRemoteWorker = LiveRemoteWorker()
        liveEventId.toIntOrNull()?.let {
            liveRemoteWorker.fetchLiveEvent(it)
                .map { liveEvent ->
                    viewModelFromLiveEvent(liveEvent)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Live events go straight to the concurrency check and skip the entitlement
                    // step that media goes through.
                    checkLiveEventConcurrency(it, context)
                }, { throwable ->
                    throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId)
                    _error.value = throwable
                    _error.postValue(null)
                }).apply {
                    compositeDisposable.add(this)
                }
        }
    }

    private fun fetchLiveEventGrid(liveEventGridId: String, context: Context) {
        val liveRemoteWorker = LiveRemoteWorker()
        val liveLocalWorker = LiveLocalWorker()

        liveEventGridId.toIntOrNull()?.let { currentLiveEventGridId ->
            liveLocalWorker.fetchLiveEventGrid(currentLiveEventGridId)
                // Falls back to the remote grid list when the local grid can't be loaded
                .onErrorResumeNext {
                    // Both filter arguments are null. If no grid in the result has the requested
                    // id, InvalidParameterException fails the chain and ends in error.
                    liveRemoteWorker.fetchLiveEventGrids(
                        null,
                        null
                    ).map { liveEventGrids ->
                        liveEventGrids.firstOrNull { liveEventGrid ->
                            liveEventGrid.id == currentLiveEventGridId
                        } ?: throw InvalidParameterException()
                    }
                }
                .map { liveEventGrid ->
                    viewModelFromLiveEventGrid(liveEventGrid)
                }
                // The stream URL comes from the live event the grid is currently showing
                .flatMap {
                    // it.id is the liveEventId of the grid's current slot, taken in
                    // viewModelFromLiveEventGrid. The URL chosen here replaces the one taken from
                    // the grid.
                    liveRemoteWorker.fetchLiveEvent(it.id).map { liveEvent ->
                        val url = when {
                            // The first non-empty URL wins, trying the Chromecast, main and backup
                            // HLS URLs in that order. For example, an empty Chromecast URL and a
                            // set urlHLS give urlHLS; if all three are null or empty, streamURL
                            // becomes an empty string.
                            liveEvent.urlHLSChromecast.isNullOrEmpty().not() -> liveEvent.urlHLSChromecast
                            liveEvent.urlHLS.isNullOrEmpty().not() -> liveEvent.urlHLS
                            liveEvent.urlHLSBackup.isNullOrEmpty().not() -> liveEvent.urlHLSBackup
                            else -> ""
                        }
                        it.streamURL = url!!
                        it
                    }

                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The grid's concurrency is checked against the current slot's live event id,
                    // not against the grid id.
                    checkLiveEventGridConcurrency(it, context)
                }, { throwable ->
                    throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId)
                    _error.value = throwable
                    _error.postValue(null)
                }).apply {
                    compositeDisposable.add(this)
                }
        }
    }

    /**
     * Without a current user id the chain never starts, so nothing is published and no error is
     * emitted.
     */
    private fun fetchEntitle(
        playableMedia: PlayableMediaViewModel,
        context: Context
    ) {
        val entitleWorker = EntitleWorker()
        OTTVS.currentUserId?.let { userId ->
            entitleWorker.entitle(userId, playableMedia.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a successful entitle call moves on; the value it emits isn't read.
                    checkMediaConcurrency(playableMedia, context)
                }, { throwable ->
                    throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId)
                    _error.value = throwable
                    _error.postValue(null)
                }).apply {
                    compositeDisposable.add(this)
                }
        }
    }

    /**
     * Asks checkConcurrency with the media id and no live id. A true result means the screen limit
     * is reached; it is turned into an Error so it takes the same error path as a failed request.
     */
    private fun checkMediaConcurrency(
        playableMedia: PlayableMediaViewModel,
        context: Context
    ) {
        val concurrencyWorker = ConcurrencyWorker()
        OTTVS.currentUserId?.let { userId ->
            concurrencyWorker.checkConcurrency(userId, playableMedia.id, null)
                .map {
                    if (it) {
                        throw Error("Limite de telas atingido")
                    } else {
                        it
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The user id is read again here, so if it became null while the check was
                    // running, no parameters are published.
                    OTTVS.currentUserId?.let { userId ->
                        shouldLoadNextMedia =
                            playableMedia.type == PlayableMediaViewModel.PlayableMediaType.EPISODE
                        val parameters = ChromeCastParameters(
                            userId,
                            DeviceIdentityManager.default().identifier(context),
                            playableMedia = playableMedia
                        )
                        // postValue delivers on a later main-thread pass, so reading
                        // currentChromeCastParameters right after this line can still return the
                        // previous value.
                        _currentChromeCastParameters.postValue(
                            parameters
                        )
                    }
                }, { throwable ->
                    throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId)
                    _error.value = throwable
                    _error.postValue(null)
                }).apply {
                    compositeDisposable.add(this)
                }
        }
    }

    /**
     * Same check as for media, but with the live event id as the third argument and no media id.
     */
    private fun checkLiveEventConcurrency(
        playableLiveEvent: PlayableLive,
        context: Context
    ) {
        val concurrencyWorker = ConcurrencyWorker()
        OTTVS.currentUserId?.let { userId ->
            concurrencyWorker.checkConcurrency(userId, null, playableLiveEvent.id)
                .map {
                    if (it) {
                        throw Error("Limite de telas atingido")
                    } else {
                        it
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    OTTVS.currentUserId?.let { userId ->
                        val parameters = ChromeCastParameters(
                            userId,
                            DeviceIdentityManager.default().identifierWithTime(context),
                            playableLive = playableLiveEvent
                        )
                        _currentChromeCastParameters.postValue(
                            parameters
                        )
                    }
                }, { throwable ->
                    throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId)
                    _error.value = throwable
                    _error.postValue(null)
                }).apply {
                    compositeDisposable.add(this)
                }
        }
    }

    /**
     * Same flow as checkLiveEventConcurrency. The id passed is the current slot's live event id
     * set by viewModelFromLiveEventGrid.
     */
    private fun checkLiveEventGridConcurrency(
        playableLiveEventGrid: PlayableLive,
        context: Context
    ) {
        val concurrencyWorker = ConcurrencyWorker()
        OTTVS.currentUserId?.let { userId ->
            concurrencyWorker.checkConcurrency(userId, null, playableLiveEventGrid.id)
                .map {
                    if (it) {
                        throw Error("Limite de telas atingido")
                    } else {
                        it
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    OTTVS.currentUserId?.let { userId ->
                        val parameters = ChromeCastParameters(
                            userId,
                            DeviceIdentityManager.default().identifierWithTime(context),
                            playableLive = playableLiveEventGrid
                        )
                        _currentChromeCastParameters.postValue(
                            parameters
                        )
                    }
                }, { throwable ->
                    throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId)
                    _error.value = throwable
                    _error.postValue(null)
                }).apply {
                    compositeDisposable.add(this)
                }
        }
    }

    /**
     * Does nothing unless the published parameters hold a media (not a live) and a user id is
     * present. There is no observeOn, so enqueuedMediaId is written on the thread the worker emits
     * on. Failures are only reported and never reach error.
     */
    fun fetchNextMedia() {
        val mediaRemoteWorker = MediaRemoteWorker()
        currentChromeCastParameters.value?.playableMedia?.id?.let { mediaId ->
            OTTVS.currentUserId?.let { userId ->
                mediaRemoteWorker.fetchNextMediaId(mediaId, userId)
                    .subscribe({
                        enqueuedMediaId = it
                    }, { throwable ->
                        throwable.registerCrashlytics(throwable.message, OTTVS.currentUserId)
                    }).apply {
                        compositeDisposable.add(this)
                    }

            }
        }
    }

    /**
     * Throws InvalidMediaEventException when the full title or the DASH URL is missing.
     * media.type!! throws a NullPointerException if the type is null.
     */
    private fun viewModelFromMedia(media: Media): PlayableMediaViewModel {
        val mediaTitle = media.fullTitle
        val mpdDashUrls = media.smooth?.urlDashStreaming

        if (mediaTitle == null || mpdDashUrls == null) {
            throw InvalidMediaEventException()
        }
        val subtitles = media.fileInfo?.subtitles
            ?.mapNotNull {
                if (it.name != null && it.code != null && it.urlVTT != null) {
                    PlayableMediaViewModel.Subtitle(
                        it.name!!,
                        it.code!!,
                        it.urlVTT!!
                    )
                } else {
                    null
                }
            }
        // The image is the first one whose typeId is LARGE. The playable flag is true only for the
        // two CAN_PLAY statuses, so a null playDetails gives false along with a null lastPosition.
        return PlayableMediaViewModel(
            media.id,
            PlayableMediaViewModel.PlayableMediaType.from(media.type!!.rawValue),
            mediaTitle,
            mpdDashUrls,
            media.images
                ?.firstOrNull { it.typeId == ImageTypes.LARGE.rawValue }
                ?.url,
            media.smooth?.kid,
            media.fileInfo?.creditStartsAt,
            media.playDetails?.lastPosition,
            media.fileInfo?.duration,
            subtitles,
            (media.playDetails?.status == PlayDetails.PlayDetailStatus.CAN_PLAY) || (media.playDetails?.status == PlayDetails.PlayDetailStatus.CAN_PLAY_AND_HAS_BEEN_PLAYED_ON_THIS_DEVICE)
        )
    }

    /**
     * Requires a title, at least one non-null urlHLS or urlHLSBackup, and a liveDateTimeId. A
     * Chromecast URL alone fails the check even though it is preferred below.
     */
    private fun viewModelFromLiveEvent(liveEvent: LiveEvent): PlayableLive {
        if (liveEvent.title == null || (liveEvent.urlHLSBackup == null && liveEvent.urlHLS == null)) {
            throw InvalidLiveEventException()
        }
        val mediaTitle = liveEvent.title
        // A URL that is non-null but empty passes the check above yet is skipped here, so the
        // result can still be an empty string.
        val url = when {
            liveEvent.urlHLSChromecast.isNullOrEmpty().not() -> liveEvent.urlHLSChromecast
            liveEvent.urlHLS.isNullOrEmpty().not() -> liveEvent.urlHLS
            liveEvent.urlHLSBackup.isNullOrEmpty().not() -> liveEvent.urlHLSBackup
            else -> ""
        }

        if (liveEvent.liveDateTimeId == null) {
            throw InvalidLiveEventException()
        }

        return PlayableLive(
            liveEvent.id,
            mediaTitle!!,
            url!!,
            liveEvent.thumbPortrait
        )
    }

    /**
     * Needs a name, a non-null main or backup HLS URL, and a current slot with live event,
     * date-time and program ids. The returned id and image come from that slot, not from the grid.
     */
    private fun viewModelFromLiveEventGrid(liveEventGrid: LiveEventGrid): PlayableLive {
        if (liveEventGrid.name == null || (liveEventGrid.urlHLSBackup == null && liveEventGrid.urlHLS == null)) {
            throw InvalidLiveEventGridException()
        }
        val mediaTitle = liveEventGrid.name!!
        // PLAYPLUS prefers the backup stream when one is available; a grid without a main stream
        // takes its backup
        val url = if (OTTVS.authenticationTicket == OTTVS.AuthenticationTicket.PLAYPLUS) {
            // For example, under that ticket a backup of "" with urlHLS set picks urlHLS.
            if (liveEventGrid.urlHLSBackup.isNullOrEmpty()) {
                liveEventGrid.urlHLS ?: liveEventGrid.urlHLSBackup!!
            } else {
                liveEventGrid.urlHLSBackup!!
            }
        } else {
            // Other tickets take urlHLS whenever it is non-null, even if it is empty. The backup's
            // !! holds because the check above requires one of the two URLs to be non-null.
            liveEventGrid.urlHLS ?: liveEventGrid.urlHLSBackup!!
        }

        // Any missing id on the current slot, or no current slot at all, rejects the grid with
        // InvalidLiveEventGridException.
        if (liveEventGrid.currentLiveGrid()?.liveEventId == null
            || liveEventGrid.currentLiveGrid()?.liveDateTimeId == null
            || liveEventGrid.currentLiveGrid() == null
            || liveEventGrid.currentLiveGrid()?.liveGridProgramId == null
        ) {
            throw InvalidLiveEventGridException()
        }

        return PlayableLive(
            liveEventGrid.currentLiveGrid()!!.liveEventId!!,
            mediaTitle,
            url,
            liveEventGrid.currentLiveGrid()?.imgURLT
        )
    }
}
