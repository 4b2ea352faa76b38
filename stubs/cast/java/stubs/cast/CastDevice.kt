package stubs.cast

import android.content.Context
import android.os.SystemClock
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.internal.zzas
import com.google.android.gms.cast.internal.zzn
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.PendingResults
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.cast.zzbd
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static
import java.net.URL
import java.time.Duration

/**
 * Stand-in for a Cast device (a Chromecast with the app's receiver on it) and for the part of
 * Google Play services that joins the Cast framework to it; neither exists here. The real
 * framework runs up to that boundary: `CastContext.getSharedInstance` reads the app's
 * OptionsProvider from the manifest; where the framework would then load Play services' Cast
 * module, these Robolectric shadows (registered in src/test/resources/robolectric.properties) hand
 * it this one device, whose session and media player are subclasses of the framework's. [connect]
 * is the user choosing the device; from then on its session records what the app sends
 * ([messages] on its channels, [loads]) and plays a loaded stream by the clock (SystemClock), from
 * the requested position to the stream's end (a DASH manifest's duration; a live stream has none).
 */
object CastDevice {
    class Load(val mediaInfo: MediaInfo, val options: MediaLoadOptions)

    /** The options the framework got from the app's OptionsProvider. */
    var options: CastOptions? = null
        internal set
    val messages = mutableListOf<Pair<String, String>>()
    val loads = mutableListOf<Load>()
    var isConnected = false
        private set

    /** The application the framework was started for: a test's new one meets a device not yet chosen. */
    internal var application: Context? = null
    internal var sessionManager: SessionManager? = null
    internal var session: CastSession? = null
    internal var mediaClient: RemoteMediaClient? = null
    internal val listeners = mutableListOf<SessionManagerListener<CastSession>>()

    private var playing = false
    private var position = 0L
    private var since = 0L
    internal var duration = -1L
        private set

    /** The messages sent on [namespace], as JSON. */
    fun messagesOn(namespace: String) = messages.filter { it.first == namespace }.map { JSONObject(it.second) }

    /** The user picks this device: its session starts. */
    fun connect(context: Context) {
        // as the cast button does before it lists the devices
        CastContext.getSharedInstance(context)
        isConnected = true
        session = session ?: StandInCastSession(context.applicationContext, options!!)
        mediaClient = mediaClient ?: StandInRemoteMediaClient()
        listeners.toList().forEach { it.onSessionStarting(session!!); it.onSessionStarted(session!!, "session-1") }
    }

    internal fun load(mediaInfo: MediaInfo, options: MediaLoadOptions) {
        loads += Load(mediaInfo, options)
        duration = if (mediaInfo.streamType == MediaInfo.STREAM_TYPE_LIVE) -1 else streamDuration(mediaInfo.contentId)
        position = options.playPosition
        since = SystemClock.uptimeMillis()
        playing = options.autoplay
    }

    /** A device reads the length from the stream: a DASH manifest's mediaPresentationDuration. */
    private fun streamDuration(url: String?): Long = try {
        Regex("mediaPresentationDuration=\"([^\"]+)\"").find(URL(url).readText())?.let { Duration.parse(it.groupValues[1]).toMillis() } ?: -1
    } catch (e: Exception) {
        -1
    }

    internal fun position(): Long {
        if (!playing) return position
        val now = position + SystemClock.uptimeMillis() - since
        return if (duration >= 0) minOf(now, duration) else now
    }

    internal fun setPlaying(play: Boolean) {
        position = position()
        since = SystemClock.uptimeMillis()
        playing = play
    }

    internal fun seek(to: Long) {
        position = to
        since = SystemClock.uptimeMillis()
    }

    internal fun hasEnded() = loads.isNotEmpty() && duration >= 0 && position() >= duration

    internal fun isPlaying() = loads.isNotEmpty() && playing && !hasEnded()

    internal fun result(): PendingResult<RemoteMediaClient.MediaChannelResult> =
        PendingResults.immediatePendingResult(object : RemoteMediaClient.MediaChannelResult {
            override fun getStatus() = Status.RESULT_SUCCESS
            override fun getCustomData(): JSONObject? = null
            override fun getMediaError() = null
        })

    /** A device not yet chosen, before a framework not yet started (CastContext keeps its instance in a static field). */
    internal fun reset() {
        ReflectionHelpers.setStaticField(CastContext::class.java, "zzd", null)
        application = null
        options = null
        messages.clear()
        loads.clear()
        isConnected = false
        sessionManager = null
        session = null
        mediaClient = null
        listeners.clear()
        playing = false
        position = 0
        duration = -1
    }
}

@Implements(CastContext::class)
class ShadowCastContext {
    private var context: Context? = null

    @ForType(CastContext::class)
    interface CastContextReflector {
        @Static
        @Direct
        fun getSharedInstance(context: Context): CastContext
    }

    /** Where the framework would load Play services' Cast module: the stand-in device instead. */
    @Implementation
    protected fun __constructor__(context: Context, options: CastOptions, providers: List<*>?, router: zzbd?, api: zzn?) {
        this.context = context
        CastDevice.options = options
    }

    companion object {
        /** The framework's own; a new application (a new test) first meets a new device. */
        @Implementation
        @JvmStatic
        fun getSharedInstance(context: Context): CastContext {
            if (CastDevice.application !== context.applicationContext) CastDevice.reset()
            CastDevice.application = context.applicationContext
            return reflector(CastContextReflector::class.java).getSharedInstance(context)
        }
    }

    @Implementation
    protected fun getSessionManager(): SessionManager =
        CastDevice.sessionManager ?: SessionManager(null, context!!).also { CastDevice.sessionManager = it }

    @Implementation
    protected fun getCastOptions(): CastOptions = CastDevice.options!!

    @Implementation
    protected fun getCastState(): Int = if (CastDevice.isConnected) CastState.CONNECTED else CastState.NOT_CONNECTED

    @Implementation
    protected fun getMergedSelector(): MediaRouteSelector = MediaRouteSelector.Builder()
        .addControlCategory(CastMediaControlIntent.categoryForCast(CastDevice.options!!.receiverApplicationId)).build()
}

@Implements(SessionManager::class)
class ShadowSessionManager {
    @Implementation
    protected fun getCurrentCastSession(): CastSession? = CastDevice.session.takeIf { CastDevice.isConnected }

    @Implementation
    protected fun getCurrentSession(): Session? = getCurrentCastSession()

    @Implementation
    @Suppress("UNCHECKED_CAST")
    protected fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        CastDevice.listeners += listener as SessionManagerListener<CastSession>
    }

    @Implementation
    protected fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        CastDevice.listeners.removeAll { it === listener }
    }
}

/** The device's session (made as the framework would, on the user's choice): what is sent on a channel is recorded. */
class StandInCastSession(context: Context, options: CastOptions) :
    CastSession(context, CastMediaControlIntent.categoryForCast(options.receiverApplicationId), "session-1", options, null, null) {
    override fun sendMessage(namespace: String, message: String): PendingResult<Status> {
        CastDevice.messages += namespace to message
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS)
    }

    override fun getRemoteMediaClient(): RemoteMediaClient? = CastDevice.mediaClient
}

/** The device's media player: a load is recorded and played by the clock. */
class StandInRemoteMediaClient : RemoteMediaClient(zzas(null)) {
    override fun load(mediaInfo: MediaInfo, options: MediaLoadOptions): PendingResult<MediaChannelResult> {
        CastDevice.load(mediaInfo, options)
        return CastDevice.result()
    }

    override fun togglePlayback() = CastDevice.setPlaying(!CastDevice.isPlaying())

    override fun seek(options: MediaSeekOptions): PendingResult<MediaChannelResult> {
        CastDevice.seek(options.position)
        return CastDevice.result()
    }

    override fun getMediaInfo(): MediaInfo? = CastDevice.loads.lastOrNull()?.mediaInfo

    override fun isPlaying() = CastDevice.isPlaying()

    override fun isLiveStream() = getMediaInfo()?.streamType == MediaInfo.STREAM_TYPE_LIVE

    override fun getApproximateStreamPosition() = CastDevice.position()

    override fun getStreamDuration() = CastDevice.duration

    override fun getPlayerState() = when {
        CastDevice.loads.isEmpty() || CastDevice.hasEnded() -> MediaStatus.PLAYER_STATE_IDLE
        CastDevice.isPlaying() -> MediaStatus.PLAYER_STATE_PLAYING
        else -> MediaStatus.PLAYER_STATE_PAUSED
    }

    override fun getIdleReason() = if (CastDevice.hasEnded()) MediaStatus.IDLE_REASON_FINISHED else MediaStatus.IDLE_REASON_NONE
}
