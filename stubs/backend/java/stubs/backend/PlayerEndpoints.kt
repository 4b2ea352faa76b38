package stubs.backend

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.Base64

/**
 * The stream side: the files the players read, built from the seed (no media is fetched or drawn),
 * and two hosts the app reaches besides its server, as stand-ins on the same address.
 * - /streams/<id>.mpd: a DASH manifest of the media's length (FileInfo.Duration, minutes), one
 *   video representation in /streams/<id>.mp4; a media marked "Drm" declares Widevine protection.
 * - /streams/<id>.mp4, /trailers/trailer-<id>.mp4: fragmented MP4 with one VP9 video track whose
 *   samples are blank (a trailer lasts [TRAILER_SECONDS]).
 * - /streams/<id>-<language>.vtt: the media's subtitles (WebVTT).
 * - /live/<id>.m3u8 (a channel, or event-<id> for a live event): a live HLS playlist of the last
 *   segments by the server's clock, /live/<id>-init.mp4 and /live/<id>-<n>.m4s.
 * - /widevine: the Widevine licence server stand-in: it always refuses (403); [licenceRequests]
 *   keeps the query of each request.
 * - /vast: the ad server stand-in: an empty VAST document (no ads).
 */
class PlayerEndpoints(private val backend: Backend) : Endpoints {
    private val medias get() = backend.seed.catalogue.getAsJsonArray("medias").map { it.asJsonObject }

    val licenceRequests = mutableListOf<Map<String, String>>()

    private fun JsonObject.int(key: String): Int? = get(key)?.takeUnless { it.isJsonNull }?.asInt
    private fun media(id: Int?) = medias.firstOrNull { it.int("Id") == id }
    private fun seconds(media: JsonObject) = (media.getAsJsonObject("FileInfo")?.int("Duration") ?: 1) * 60

    /** Adds to a media as the client gets it the addresses of its trailer (a movie's) and subtitles. */
    fun addStreams(out: JsonObject) {
        val id = out.int("Id") ?: return
        if (out.getAsJsonObject("Type")?.int("RawValue") == MOVIE) out.getAsJsonObject("Metadata")?.addProperty("TrailerUrl", "${backend.url}/trailers/trailer-$id.mp4")
        out.getAsJsonObject("FileInfo")?.getAsJsonArray("Subtitles")?.map { it.asJsonObject }?.forEach {
            it.addProperty("UrlVTT", "${backend.url}/streams/$id-${it.get("Code").asString}.vtt")
        }
    }

    /** A live event as the client gets it, with its stream's address. */
    fun withStream(liveEvent: JsonObject): JsonObject =
        liveEvent.deepCopy().apply { addProperty("UrlHLS", "${backend.url}/live/event-${liveEvent.int("Id")}.m3u8") }

    private fun notFound(): Nothing = throw HttpError(404, "Arquivo não encontrado")

    private fun manifest(request: Request): ByteArray {
        val media = media(request.endpoint.removeSuffix(".mpd").toIntOrNull()) ?: notFound()
        val id = media.int("Id")
        val protection = if (media.get("Drm")?.asBoolean != true) "" else """
      <ContentProtection schemeIdUri="urn:mpeg:dash:mp4protection:2011" value="cenc"/>
      <ContentProtection schemeIdUri="urn:uuid:$WIDEVINE"><cenc:pssh>${Base64.getEncoder().encodeToString(pssh("kid-$id"))}</cenc:pssh></ContentProtection>"""
        return """<?xml version="1.0" encoding="UTF-8"?>
<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" xmlns:cenc="urn:mpeg:cenc:2013" type="static" profiles="urn:mpeg:dash:profile:isoff-on-demand:2011" minBufferTime="PT2S" mediaPresentationDuration="PT${seconds(media)}S">
  <Period id="0" start="PT0S">
    <AdaptationSet id="1" contentType="video" mimeType="video/mp4">$protection
      <Representation id="video" codecs="vp09.00.10.08" bandwidth="64000" width="$WIDTH" height="$HEIGHT">
        <BaseURL>$id.mp4</BaseURL>
      </Representation>
    </AdaptationSet>
  </Period>
</MPD>
""".toByteArray()
    }

    private fun mp4(request: Request): ByteArray {
        val name = request.endpoint.removeSuffix(".mp4")
        if (name.endsWith("-init")) return init(LIVE_SEGMENT_SECONDS)
        val seconds = name.removePrefix("trailer-").toIntOrNull()?.let { media(it) }
            ?.let { if (name.startsWith("trailer-")) TRAILER_SECONDS else seconds(it) } ?: notFound()
        return init(seconds) + fragment(1, 0, seconds)
    }

    private fun subtitles(request: Request): ByteArray {
        val (id, language) = request.endpoint.removeSuffix(".vtt").split("-").takeIf { it.size == 2 } ?: notFound()
        val media = media(id.toIntOrNull()) ?: notFound()
        return "WEBVTT\n\n00:00:00.000 --> 00:10:00.000\n[$language] ${media.get("FullTitle").asString}\n".toByteArray()
    }

    private fun livePlaylist(request: Request): ByteArray {
        val id = request.endpoint.removeSuffix(".m3u8")
        val last = maxOf(backend.clock() / 1000 / LIVE_SEGMENT_SECONDS, 2)
        val segments = (last - 2..last).joinToString("") { "#EXTINF:$LIVE_SEGMENT_SECONDS.0,\n$id-$it.m4s\n" }
        return ("#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:$LIVE_SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:${last - 2}\n" +
            "#EXT-X-MAP:URI=\"$id-init.mp4\"\n$segments").toByteArray()
    }

    private fun liveSegment(request: Request): ByteArray {
        val number = request.endpoint.removeSuffix(".m4s").substringAfterLast('-').toLongOrNull() ?: notFound()
        return fragment(number.toInt(), number * LIVE_SEGMENT_SECONDS * TIMESCALE, LIVE_SEGMENT_SECONDS)
    }

    private fun licence(request: Request): Nothing {
        licenceRequests.add(request.query)
        throw HttpError(403, "Licença recusada")
    }

    // ---- MP4 boxes (ISO/IEC 14496-12): one video track, a sample a second, no picture ----

    private fun box(type: String, vararg parts: ByteArray): ByteArray {
        val body = parts.fold(ByteArray(0)) { all, part -> all + part }
        return ints(8 + body.size) + type.toByteArray() + body
    }

    private fun fullBox(type: String, version: Int, flags: Int, vararg parts: ByteArray) = box(type, ints((version shl 24) or flags), *parts)

    private fun ints(vararg values: Int) = ByteArrayOutputStream().also { out -> DataOutputStream(out).run { values.forEach(::writeInt) } }.toByteArray()
    private fun shorts(vararg values: Int) = ByteArrayOutputStream().also { out -> DataOutputStream(out).run { values.forEach(::writeShort) } }.toByteArray()
    private fun long(value: Long) = ByteArrayOutputStream().also { DataOutputStream(it).writeLong(value) }.toByteArray()
    private val matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)

    private fun pssh(data: String) = fullBox("pssh", 0, 0, uuid(WIDEVINE), ints(data.length), data.toByteArray())

    private fun uuid(text: String) = text.replace("-", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private fun init(seconds: Int): ByteArray {
        val duration = seconds * TIMESCALE
        val sampleEntry = box("vp09", ByteArray(6), shorts(1), ByteArray(16), shorts(WIDTH, HEIGHT), ints(0x480000, 0x480000, 0),
            shorts(1), ByteArray(32), shorts(0x18, 0xFFFF), fullBox("vpcC", 1, 0, byteArrayOf(0, 10, 0x82.toByte(), 1, 1, 1), shorts(0)))
        val stbl = box("stbl", fullBox("stsd", 0, 0, ints(1), sampleEntry), fullBox("stts", 0, 0, ints(0)),
            fullBox("stsc", 0, 0, ints(0)), fullBox("stsz", 0, 0, ints(0, 0)), fullBox("stco", 0, 0, ints(0)))
        val minf = box("minf", fullBox("vmhd", 0, 1, ByteArray(8)), box("dinf", fullBox("dref", 0, 0, ints(1), fullBox("url ", 0, 1))), stbl)
        val mdia = box("mdia", fullBox("mdhd", 0, 0, ints(0, 0, TIMESCALE, duration), shorts(0x55C4, 0)),
            fullBox("hdlr", 0, 0, ints(0), "vide".toByteArray(), ByteArray(12), "Video\u0000".toByteArray()), minf)
        val trak = box("trak", fullBox("tkhd", 0, 3, ints(0, 0, TRACK, 0, duration, 0, 0), shorts(0, 0, 0, 0), matrix,
            ints(WIDTH shl 16, HEIGHT shl 16)), mdia)
        val mvex = box("mvex", fullBox("mehd", 0, 0, ints(duration)), fullBox("trex", 0, 0, ints(TRACK, 1, TIMESCALE, SAMPLE_SIZE, 0)))
        val mvhd = fullBox("mvhd", 0, 0, ints(0, 0, TIMESCALE, duration, 0x10000), shorts(0x100, 0), ByteArray(8), matrix, ByteArray(24), ints(TRACK + 1))
        return box("ftyp", "iso6".toByteArray(), ints(0), "iso6mp41".toByteArray()) + box("moov", mvhd, trak, mvex)
    }

    /** A fragment of [samples] one-second samples that starts at [baseTime] (in the track's timescale). */
    private fun fragment(sequence: Int, baseTime: Long, samples: Int): ByteArray {
        fun moof(dataOffset: Int) = box("moof", fullBox("mfhd", 0, 0, ints(sequence)), box("traf",
            fullBox("tfhd", 0, 0x020000, ints(TRACK)), fullBox("tfdt", 1, 0, long(baseTime)), fullBox("trun", 0, 1, ints(samples, dataOffset))))
        val size = moof(0).size
        return moof(size + 8) + box("mdat", ByteArray(samples * SAMPLE_SIZE))
    }

    override fun routes(): Map<String, (Request) -> Any?> = mapOf(
        "*.mpd" to ::manifest,
        "*.mp4" to ::mp4,
        "*.vtt" to ::subtitles,
        "*.m3u8" to ::livePlaylist,
        "*.m4s" to ::liveSegment,
        "widevine" to ::licence,
        "vast" to { _ -> "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\"/>\n".toByteArray() }
    )

    companion object {
        const val TRAILER_SECONDS = 90
        const val LIVE_SEGMENT_SECONDS = 6
        private const val MOVIE = 8
        private const val TIMESCALE = 1000
        private const val TRACK = 1
        private const val SAMPLE_SIZE = 4
        private const val WIDTH = 176
        private const val HEIGHT = 144
        private const val WIDEVINE = "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"
    }
}
