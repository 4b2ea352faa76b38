package br.com.fennobex.looke.modules.player

import android.media.MediaCodecInfo
import android.media.MediaDrm
import android.media.MediaFormat
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.util.ReflectionHelpers

/**
 * The device's Widevine module, which Robolectric lacks: sessions open and key requests carry the
 * content's init data. (The licence server stand-in refuses every request, so no key is ever provided.)
 */
@Implements(MediaDrm::class)
class ShadowWidevineMediaDrm {
    @Implementation
    protected fun openSessionNative(level: Int): ByteArray = byteArrayOf(1)

    @Implementation
    protected fun getPropertyString(name: String): String = if (name == MediaDrm.PROPERTY_VERSION) "16.0.0" else ""

    @Implementation
    protected fun getKeyRequestNative(scope: ByteArray, init: ByteArray?, mimeType: String?, keyType: Int, optionalParameters: HashMap<String, String>?): MediaDrm.KeyRequest =
        ReflectionHelpers.callConstructor(MediaDrm.KeyRequest::class.java).also {
            ReflectionHelpers.setField(it, "mData", init ?: ByteArray(0))
            ReflectionHelpers.setField(it, "mDefaultUrl", "")
            ReflectionHelpers.setField(it, "mRequestType", MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL)
        }

    companion object {
        /** The device's VP9 decoder (the streams of stubs/backend are VP9), which Robolectric lacks too. */
        fun addVideoDecoder() {
            MediaCodecUtil.clearDecoderInfoCache()
            val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_VP9) }
            val profileLevel = MediaCodecInfo.CodecProfileLevel().apply { profile = MediaCodecInfo.CodecProfileLevel.VP9Profile0; level = MediaCodecInfo.CodecProfileLevel.VP9Level1 }
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.vp9.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .setProfileLevels(arrayOf(profileLevel)).build()).build())
        }
    }
}
