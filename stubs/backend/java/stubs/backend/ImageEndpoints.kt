package stubs.backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The images the seed names by path ("/images/banner-1.png"): each is served as a plain PNG of one
 * colour, 16:9, drawn here from its name (no image is fetched). Banners need them: the app reads a
 * banner's aspect ratio from its image.
 */
class ImageEndpoints(private val backend: Backend) : Endpoints {
    private val paths = backend.seed.catalogue.getAsJsonArray("banners").flatMap { banner ->
        listOf("ImageURL", "ImageURLP").mapNotNull { banner.asJsonObject.get(it)?.takeUnless { v -> v.isJsonNull }?.asString }
    }.filter { it.startsWith("/") }.toSet()

    /** A path of the seed as the app fetches it: on this server. */
    fun url(path: String?): String? = if (path != null && path in paths) backend.url + path else path

    private fun png(name: String): ByteArray {
        val image = BufferedImage(1600, 900, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(name.hashCode() or 0x404040); fillRect(0, 0, 1600, 900); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    override fun routes(): Map<String, (Request) -> Any?> = paths.map { it.substringAfterLast('/') }.associateWith { name -> { _: Request -> png(name) } }
}
