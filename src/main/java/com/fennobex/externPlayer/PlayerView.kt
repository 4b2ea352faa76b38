/*
 * Hosts a media3 video surface and plays either an on-demand or a live item described by
 * PlayerParameters, with optional VAST ads and IMA dynamic ad insertion. prepare() checks that
 * exactly one item is given and sets up audio focus and controls. It then either requests a DAI
 * stream, or builds a source through mediaSourceHelper, merges subtitles, wraps it for ads and
 * hands it to play(), which starts a 250 ms progress loop. Results flow back through delegate. IMA
 * callbacks land on this view, and an ad error stops playback and restarts content.
 * mediaSourceHelper and daiAdContainer are read during prepare(), so they only take effect if set
 * before it.
 */
package com.fennobex.externPlayer

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.text.DefaultSubtitleParserFactory
import androidx.media3.extractor.text.SubtitleExtractor
import com.fennobex.encriptaComponents.basePresenter.EncriptaLog
import com.fennobex.externPlayer.advertising.DynamicAdInsertionManager
import com.fennobex.externPlayer.advertising.VASTAdManager
import com.fennobex.externPlayer.interfaces.IPlayer
import com.fennobex.externPlayer.models.PlayerModels
import com.fennobex.externPlayer.models.PlayerModels.PlaylistType
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.StreamManager
import com.google.ads.interactivemedia.v3.api.StreamRequest
import java.io.IOException

/**
 * Acts as the IMA listener for ad errors, loaded managers and ad events, so every loader, ads
 * manager and stream manager created here reports back to the overrides at the end of the class.
 */
class PlayerView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs),
    AdErrorEvent.AdErrorListener,
    AdsLoader.AdsLoadedListener,
    AdEvent.AdEventListener {

    /**
     * Inner media3 view that renders the video; it is built in code and sized to fill this layout.
     */
    private val playerLayer = androidx.media3.ui.PlayerView(context)
    /**
     * Backend wrapping the player; this view reaches playback only through exoPlayer(), controls,
     * stop(), seekToSeconds() and showAdsControl().
     */
    var player: IPlayer? = null

    /**
     * Builds HLS, DASH and progressive sources; if it is null when content is played, the delegate
     * gets MISSING_MEDIA_SOURCE_HELPER and nothing plays.
     */
    var mediaSourceHelper: MediaSourceHelperInterface? = null
    /**
     * Last parameters passed to prepare(), stored even when validation then fails; onAdError reads
     * them to restart content.
     */
    private var playerParameters: PlayerModels.PlayerParameters? = null
    /**
     * Counts ad errors that led to a DAI retry; once it is 1, later ad errors skip DAI and go
     * straight to content.
     */
    private var countAdError = 0
    /**
     * Load errors seen by the analytics logger since the last limit was reached; the fourth one
     * resets it to 0.
     */
    var countLoadError = 0
    var vastAdManager: VASTAdManager? = null
    /**
     * Container that receives the IMA DAI ad UI; when it is null prepareDynamicAdInsertion returns
     * at once.
     */
    var daiAdContainer: ViewGroup? = null

    var delegate: PlayerViewDelegate? = null

    /**
     * IMA objects of the current ad session; release() detaches this view from each one and clears
     * them.
     */
    private var adsLoader: AdsLoader? = null
    private var adsManager: AdsManager? = null
    private var streamManager: StreamManager? = null

    /**
     * Elapsed-realtime time of the last ad event that passed the 150 ms filter in onAdEvent.
     */
    private var lastEventTime: Long = 0

    /** Runs the loop of addPeriodicTimeObserver, so that a new play() or release() can end it. */
    private val timeObserverHandler = Handler(Looper.getMainLooper())

    init {
        playerLayer.apply {
            // The built-in controller is off and the view ignores clicks; the controls are driven
            // through player.controls instead.
            isClickable = false
            useController = false
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            setControllerHideDuringAds(true)
            controllerAutoShow = false
        }
        addView(playerLayer)

        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PlayerView,
            0, 0
        )
        // Falls back to PREFERRED_BITRATE when the layout gives no initialBitrateEstimate.
        val initialBitrateEstimate = attributes.getInteger(
            R.styleable.PlayerView_initialBitrateEstimate,
            PlayerBackend.PREFERRED_BITRATE.toInt()
        ).toLong()

        // The backend is built on playerLayer, so the Player.Listener below can only attach if the
        // backend has already given playerLayer a player.
        this.player = PlayerBackend(
            this.playerLayer,
            context,
            initialBitrateEstimate
        )

        // If exoPlayer() returns a Player that is not an ExoPlayer, the cast yields null and the
        // load-error logger is never attached.
        val exoPlayer = player?.exoPlayer() as? ExoPlayer
        // Extends EventLogger so its default logging still runs through super, with a counter of
        // failed loads added.
        val logger = object : EventLogger() {

            override fun onLoadError(
                eventTime: AnalyticsListener.EventTime,
                loadEventInfo: LoadEventInfo,
                mediaLoadData: MediaLoadData,
                error: IOException,
                wasCanceled: Boolean
            ) {
                countLoadError++
                EncriptaLog.log("loadEventInfo | Uri: ${loadEventInfo.uri}")
                EncriptaLog.log("loadEventInfo.loadDurationMs: ${loadEventInfo.loadDurationMs}")
                EncriptaLog.log("loadEventInfo.elapsedRealtimeMs: ${loadEventInfo.elapsedRealtimeMs}")
                EncriptaLog.log("eventTime.realtimeMs ${eventTime.realtimeMs}")
                // Worked case: the first three load errors are only logged. The fourth resets the
                // counter, detaches this logger so later errors are no longer counted, tells the
                // delegate the limit was reached and reports the IOException with its URI and
                // timings.
                if (countLoadError >= 4) {
                    countLoadError = 0

                    exoPlayer?.removeAnalyticsListener(this)
                    delegate?.playerViewLimitLoadAttempts()

                    error.registerCrashlytics(
                        userId = OTTVS.currentUserId,
                        extras = mapOf(
                            "Uri" to loadEventInfo.uri.toString(),
                            "loadDurationMs" to  loadEventInfo.loadDurationMs.toString(),
                            "eventTime.realtimeMs" to  eventTime.realtimeMs.toString()
                        )
                    )
                }

                // Runs even after the logger has removed itself, so the fourth error is still
                // logged by EventLogger.
                super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)
            }

        }
        exoPlayer?.addAnalyticsListener(logger)

        val playerView = this
        // Attaches through ?., so no listener is added when playerLayer has no player yet.
        playerLayer.player?.addListener(object : Player.Listener {

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)

                // Every entry into buffering is reported as PLAYBACK_STALLED, including the
                // buffering that ExoPlayer enters after prepare() and after seeks.
                if (playbackState == Player.STATE_BUFFERING) {
                    delegate?.playerViewDidReceivePlaybackError(playerView, PlayerModels.Error.PLAYBACK_STALLED)
                }

                // STATE_ENDED is reached once per finished item, and the delegate decides what
                // plays next.
                if (playbackState == Player.STATE_ENDED) {
                    delegate?.startNextMovie()
                }

            }

        })

    }

    /**
     * Listeners are removed before destroy() so no callback reaches this view during teardown. The
     * handler is cleared before the player is released, so the progress loop cannot query a
     * released player.
     */
    fun release() {
        adsManager?.removeAdErrorListener(this)
        adsManager?.removeAdEventListener(this)
        streamManager?.removeAdErrorListener(this)
        streamManager?.removeAdEventListener(this)
        adsLoader?.removeAdErrorListener(this)
        adsLoader?.removeAdsLoadedListener(this)
        adsManager?.destroy()
        streamManager?.destroy()
        adsManager = null
        streamManager = null
        adsLoader = null
        timeObserverHandler.removeCallbacksAndMessages(null)
        player?.exoPlayer()?.release()
    }

    /**
     * Order matters: the parameters are stored first and then validated. Audio, controls and ads
     * are set up before the content source is built.
     */
    fun prepare(
        playerParameters: PlayerModels.PlayerParameters
    ) {
        this.playerParameters = playerParameters

        val itemToPlay = playerParameters.playableMedia ?: playerParameters.playableLive
        // Exactly one of playableMedia and playableLive must be set. Both null fails here and both
        // set fails below, each with INVALID_PARAMETERS and no playback.
        if (itemToPlay == null) {
            val error = PlayerModels.Error.INVALID_PARAMETERS
            error.throwable.registerCrashlytics(
                message = "playableMedia e playableLive = null",
                userId = OTTVS.currentUserId
            )
            delegate?.playerViewDidReceiveError(this, error)
            return
        }

        if (playerParameters.playableMedia != null && playerParameters.playableLive != null) {
            val error = PlayerModels.Error.INVALID_PARAMETERS
            error.throwable.registerCrashlytics(
                message = "playableMedia e playableLive != null",
                userId = OTTVS.currentUserId
            )
            delegate?.playerViewDidReceiveError(this, error)
            return
        }

        setupAudioFocus()

        prepareControls(playerParameters)

        // usa IMA se tiver DAI
        if (playerParameters.daiSettings != null) {
            // adsLoader is assigned only by prepareDynamicAdInsertion, which runs after this
            // block; while adsLoader is null, the ?. call skips the request.
            if (playerParameters.vastSettings != null) {
                prepareVASTAds(playerParameters.vastSettings)

                val imaSdkFactory = ImaSdkFactory.getInstance()
                val adRequest = imaSdkFactory.createAdsRequest()
                adRequest.adTagUrl = playerParameters.vastSettings.url
                adsLoader?.requestAds(adRequest)
            }

            // In the DAI path no content source is built here; playback comes from the IMA stream
            // request.
            prepareDynamicAdInsertion(playerParameters.daiSettings, playerParameters)
        } else {
            // Without DAI, the VAST request goes to any adsLoader left from an earlier DAI setup,
            // while the content source is wrapped by vastAdManager in the play methods.
            if (playerParameters.vastSettings != null) {
                prepareVASTAds(playerParameters.vastSettings)

                val imaSdkFactory = ImaSdkFactory.getInstance()
                val adRequest = imaSdkFactory.createAdsRequest()
                adRequest.adTagUrl = playerParameters.vastSettings.url
                adsLoader?.requestAds(adRequest)
            }

            // playableMedia is checked first; the validation above means only one branch can
            // apply.
            if (playerParameters.playableMedia != null) {
                prepareOnDemandVideo(playerParameters.playableMedia)
            } else if (playerParameters.playableLive != null) {
                prepareLiveVideo(playerParameters.playableLive)
            }
        }
    }

    /**
     * Passing true to setAudioAttributes lets ExoPlayer request and give up audio focus itself,
     * pausing or ducking when another app takes focus.
     */
    private fun setupAudioFocus() {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()
        (player?.exoPlayer() as? ExoPlayer)?.setAudioAttributes(audioAttributes, true)
    }

    /**
     * Loading stays on until playOnDemandVideo or playLiveVideo has built a source. The item type
     * also sets the live flag on the controls.
     */
    private fun prepareControls(playerParameters: PlayerModels.PlayerParameters) {
        player?.controls?.setLoading(true)

        if (playerParameters.playableMedia != null) {
            player?.controls?.setCurrentTitle(playerParameters.playableMedia.title)
            player?.controls?.setLiveStreaming(false)
        } else if (playerParameters.playableLive != null) {
            player?.controls?.setCurrentTitle(playerParameters.playableLive.title)
            player?.controls?.setLiveStreaming(true)
        }
    }

    /**
     * Needs daiAdContainer and an assetToken. Without the container nothing happens; without the
     * token a loader is created but gets no listeners and no request.
     */
    private fun prepareDynamicAdInsertion(
        daiSettings: PlayerModels.DAISettings,
        playerParameters: PlayerModels.PlayerParameters
    ) {
        val container = daiAdContainer ?: return
        adsLoader = DynamicAdInsertionManager(this, playerParameters, context).createAdsLoader(
            container,
            daiSettings.akamaiTokenKey
        )

        // Builds a live DAI request from the asset token, with no API key.
        val streamRequest: StreamRequest = daiSettings.assetToken?.let { assetToken ->
            ImaSdkFactory.getInstance().createLiveStreamRequest(assetToken, null)
        } ?: return

        // Listeners are attached before requestStream so that the loaded or error callback reaches
        // this view.
        adsLoader?.addAdErrorListener(this)
        adsLoader?.addAdsLoadedListener(this)
        adsLoader?.requestStream(streamRequest)
    }

    /**
     * Replaces any earlier manager. The play methods wrap their source through it, and onAdError
     * sets it to null so the retry plays without ad wrapping.
     */
    private fun prepareVASTAds(vastSettings: PlayerModels.VASTSettings) {
        vastAdManager = VASTAdManager(
            this,
            vastSettings,
            this,
            this,
            this,
            context
        )
    }

    /**
     * onAdError calls these entry points to restart content after an ad failure.
     */
    internal fun prepareOnDemandVideo(playableMedia: PlayerModels.PlayableMedia) {
        playOnDemandVideo(playableMedia)
    }

    internal fun prepareLiveVideo(playableLive: PlayerModels.PlayableLive) {
        playLiveVideo(playableLive)
    }

    /**
     * Builds the source from playlistType. HLS and DASH go through the helper with the fourth
     * argument false (playLiveVideo passes true); any other type becomes a progressive source from
     * the URL.
     */
    private fun playOnDemandVideo(playableMedia: PlayerModels.PlayableMedia) {
        // Local copy so that the null check holds for the smart cast below.
        val mediaSourceHelper = mediaSourceHelper
        if (mediaSourceHelper == null) {
            val error = PlayerModels.Error.MISSING_MEDIA_SOURCE_HELPER
            error.throwable.registerCrashlytics(
                message = "OnDemand",
                userId = OTTVS.currentUserId
            )
            delegate?.playerViewDidReceiveError(this, error)
            return
        }

        var mediaSource = when (playableMedia.playlistType) {
            PlaylistType.HLS -> mediaSourceHelper.createHLSMediaSource(
                playableMedia.streamURL,
                playableMedia.id,
                playableMedia.encrypted,
                false,
                onComplete = { error: Error ->
                    Handler(Looper.getMainLooper()).post {
                        // Posted to the main looper so the delegate runs on the UI thread,
                        // whatever thread invokes the callback.
                        delegate?.playerViewDidReceiveAssetCreationError(this, error)
                    }
                }
            )

            PlaylistType.DASH -> mediaSourceHelper.createDASHMediaSource(
                playableMedia.streamURL,
                playableMedia.id,
                playableMedia.encrypted,
                false,
                playableOffline = playableMedia.offline,
                onComplete = { error: Error ->
                    Handler(Looper.getMainLooper()).post {
                        delegate?.playerViewDidReceiveAssetCreationError(this, error)
                    }
                }
            )

            else -> mediaSourceHelper.createProgressiveMediaSource(playableMedia.streamURL)
        }
        // Subtitles are merged before ad wrapping, so the ads source wraps the video together with
        // its subtitles.
        mediaSource = this.insertSubtitlesInMediaSource(playableMedia.subtitles, mediaSource)
        // Without a vastAdManager, or when it returns null, the merged source is used as is.
        vastAdManager?.createAdsMediaSource(mediaSource)?.let { mediaSource = it }

        player?.controls?.setLoading(false)
        play(mediaSource, playableMedia.lastPosition)
    }

    /**
     * Live items get no subtitles and no resume position. Asset creation errors are also passed to
     * registerCrashlytics before the delegate is notified.
     */
    private fun playLiveVideo(playableLive: PlayerModels.PlayableLive) {
        val mediaSourceHelper = this.mediaSourceHelper
        if (mediaSourceHelper == null) {

            val error = PlayerModels.Error.MISSING_MEDIA_SOURCE_HELPER
            error.throwable.registerCrashlytics(
                message = "Live",
                userId = OTTVS.currentUserId
            )
            delegate?.playerViewDidReceiveError(this, error)
            return
        }

        var mediaSource = when (playableLive.playlistType) {
            PlaylistType.HLS -> mediaSourceHelper.createHLSMediaSource(
                playableLive.streamURL,
                playableLive.id,
                playableLive.encrypted,
                true,
                onComplete = { error: Error ->
                    Handler(Looper.getMainLooper()).post {
                        error.registerCrashlytics(
                            userId = OTTVS.currentUserId
                        )
                        delegate?.playerViewDidReceiveAssetCreationError(this, error)
                    }
                }
            )

            PlaylistType.DASH -> mediaSourceHelper.createDASHMediaSource(
                playableLive.streamURL,
                playableLive.id,
                playableLive.encrypted,
                true,
                playableOffline = false,
                onComplete = { error: Error ->
                    Handler(Looper.getMainLooper()).post {
                        error.registerCrashlytics(
                            userId = OTTVS.currentUserId
                        )
                        delegate?.playerViewDidReceiveAssetCreationError(this, error)
                    }
                }
            )

            else -> {
                // A live item that is neither HLS nor DASH is rejected, and the controls stay in
                // the loading state set by prepareControls.
                val error = PlayerModels.Error.INVALID_PARAMETERS
                error.throwable.registerCrashlytics(
                    userId = OTTVS.currentUserId
                )
                delegate?.playerViewDidReceiveError(this, error)
                return
            }
        }
        vastAdManager?.createAdsMediaSource(mediaSource)?.let { mediaSource = it }

        player?.controls?.setLoading(false)
        play(mediaSource, null)
    }

    /**
     * setPlayWhenReady(true) starts playback as soon as enough is buffered.
     */
    private fun play(mediaSource: MediaSource, lastPosition: Int?) {
        (player?.exoPlayer() as? ExoPlayer)?.apply {
            setMediaSource(mediaSource)
            prepare()
            setPlayWhenReady(true)
        }

        // Seeks after prepare(); lastPosition is in milliseconds. A null value starts from the
        // default position.
        lastPosition?.let { player?.seekToSeconds(it / 1000.0) }
        // Restarting the loop here replaces any loop left from the previous item before the
        // delegate hears that the media started.
        addPeriodicTimeObserver()

        delegate?.playerViewDidStartMedia(this)
    }

    /**
     * Returns the input unchanged when subtitles is null or empty. Every entry is treated as
     * WebVTT whatever its URL, and its language is copied into the format so that tracks can be
     * told apart by language.
     */
    private fun insertSubtitlesInMediaSource(
        subtitles: List<PlayerModels.Subtitle>?,
        mediaSource: MediaSource
    ): MediaSource {
        var newMediaSource = mediaSource
        subtitles?.forEach { subtitle ->
            val dataSourceOfSubtitles = DefaultDataSource.Factory(context)
            val subtitleFile = MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.subtitleURL))
                .setMimeType(MimeTypes.TEXT_VTT)
                .setLanguage(subtitle.language)
                .build()
            // media3 parses subtitles while extracting them (the text renderer takes cues only).
            val subtitleFormat = Format.Builder().setSampleMimeType(subtitleFile.mimeType).setLanguage(subtitleFile.language).build()
            // The extractor factory yields only a SubtitleExtractor, so the downloaded file
            // becomes a single text track with subtitleFormat.
            val subtitleMediaSource = ProgressiveMediaSource.Factory(dataSourceOfSubtitles, ExtractorsFactory {
                arrayOf(SubtitleExtractor(DefaultSubtitleParserFactory().create(subtitleFormat), subtitleFormat))
            }).createMediaSource(MediaItem.fromUri(subtitleFile.uri))

            // Each subtitle wraps the previous result, so two subtitles give
            // MergingMediaSource(MergingMediaSource(video, s1), s2).
            newMediaSource = MergingMediaSource(newMediaSource, subtitleMediaSource)
        }

        return newMediaSource
    }

    /**
     * Clearing the handler first keeps only one loop running, because the same handler is also
     * cleared by release().
     */
    private fun addPeriodicTimeObserver() {
        val handler = timeObserverHandler
        handler.removeCallbacksAndMessages(null)
        val runnable = object : Runnable {

            override fun run() {
                player?.exoPlayer()?.let { exoPlayer ->
                    if (!exoPlayer.isCurrentMediaItemLive) {
                        val duration = exoPlayer.duration.toDouble()

                        val position = exoPlayer.currentPosition.toDouble()
                        // Example: position 30000 ms of 120000 ms gives 0.25, then 90 s remaining
                        // and 30 s elapsed.
                        val currentPercentage = position / duration
                        player?.controls?.updateCurrentTime(currentPercentage)

                        player?.controls?.updateCurrentTime(
                            (duration - position) / 1000,
                            position / 1000
                        )
                    }
                }

                // The runnable reposts itself every 250 ms; each play() call replaces the loop
                // with a new one, and release() ends it.
                handler.postDelayed(this, 250)
            }

        }
        val delayInMillis: Long = 250
        handler.postDelayed(runnable, delayInMillis)
    }

    /**
     * Reports the error code and a timestamp, drops VAST wrapping, releases the loader, stops the
     * player, then restarts from playerParameters.
     */
    override fun onAdError(adErrorEvent: AdErrorEvent) {
        adErrorEvent.error.registerCrashlytics(
            userId = OTTVS.currentUserId,
            extras = mapOf(
                "errorCode" to adErrorEvent.error.errorCode.toString(),
                "timeStamp" to System.currentTimeMillis().toString()
            )
        )
        Log.e("com.fennobex.log", "onAdError", adErrorEvent.error)

        vastAdManager = null
        adsLoader?.release()
        player?.stop()

        // One DAI retry is allowed while countAdError is 0; after that, live content wins over
        // on-demand. Example: a first error with DAI retries DAI and sets the count to 1, and a
        // second error plays playableLive without ads.
        playerParameters?.let { playerParameters ->
            if (playerParameters.daiSettings != null && countAdError == 0) {
                prepareDynamicAdInsertion(playerParameters.daiSettings, playerParameters)
                countAdError++
            } else if (playerParameters.playableLive != null) {
                prepareLiveVideo(playerParameters.playableLive)
            } else if (playerParameters.playableMedia != null) {
                prepareOnDemandVideo(playerParameters.playableMedia)
            } else {
                // Reached only when the stored parameters hold neither item and no DAI retry
                // applies.
                Log.e("com.fennobex.log", "Erro desconhecido: nenhum vídeo para iniciar")
            }
        }
    }

    /**
     * The event carries an adsManager for requestAds or a streamManager for requestStream. Each
     * non-null one gets this view's listeners before init(), so events raised during
     * initialization are received.
     */
    override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        Log.i("com.fennobex.log", "onAdsManagerLoaded")
        adsManager = adsManagerLoadedEvent.adsManager
        adsManager?.addAdErrorListener(this)
        adsManager?.addAdEventListener(this)
        adsManager?.init()

        streamManager = adsManagerLoadedEvent.streamManager
        streamManager?.addAdErrorListener(this)
        streamManager?.addAdEventListener(this)
        streamManager?.init()
    }

    /**
     * The filter drops every event type, not only progress. An event at 1000 ms is handled; one at
     * 1100 ms is dropped without moving lastEventTime; one at 1160 ms is handled.
     */
    override fun onAdEvent(adEvent: AdEvent) {

        // ignora eventos recebidos a menos de 150 ms do anterior
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastEventTime < 150)
            return

        lastEventTime = currentTime

        // AD_PROGRESS fires repeatedly during an ad and is not logged.
        if (adEvent.type != AdEvent.AdEventType.AD_PROGRESS)
        {
            Log.i("com.fennobex.log", "onAdEvent ${adEvent.type}")
            Log.i("com.fennobex.log", "ad ${adEvent.ad}")
            Log.i("com.fennobex.log", "addata ${adEvent.adData}")
        }

        // PAUSED, RESUMED and TAPPED all make the ad controls visible.
        if (adEvent.type == AdEvent.AdEventType.PAUSED)
        {
            player?.showAdsControl(true)
        }

        if (adEvent.type == AdEvent.AdEventType.RESUMED) {
            player?.showAdsControl(true)
        }

        if (adEvent.type == AdEvent.AdEventType.TAPPED) {
            player?.showAdsControl(true)
        }

    }
}
