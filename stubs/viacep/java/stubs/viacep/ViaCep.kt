/*
 * stubs/viacep: a small replacement of the ViaCEP postcode lookup that the registration screen's
 * address tab calls (GET /ws/<8 digits>/json). It is not the real service: it answers from the
 * postcodes in postcodes.json, with {"erro": true} for a postcode it does not know and 400 for a
 * malformed one. The app reaches it through the setting looke.viacep (see Application).
 *
 * In-process:  val viaCep = ViaCep().apply { start() }; System.setProperty("looke.viacep", viaCep.url)
 */
package stubs.viacep

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class ViaCep(private val postcodes: JsonObject = load()) {
    private var server: HttpServer? = null

    val url: String get() = "http://127.0.0.1:${server?.address?.port ?: error("not started")}"

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    fun start(port: Int = 0) {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange -> exchange.use { serve(it) } }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The address of the postcode [digits] as ViaCEP gives it, or {"erro": true}. */
    fun lookUp(digits: String): JsonObject = postcodes.getAsJsonObject(digits)?.deepCopy()?.apply {
        addProperty("cep", digits.substring(0, 5) + "-" + digits.substring(5))
    } ?: JsonObject().apply { addProperty("erro", true) }

    private fun serve(exchange: HttpExchange) {
        val digits = Regex("/ws/(\\d{8})/json/?").matchEntire(exchange.requestURI.path)?.groupValues?.get(1)
        val (status, body) = if (exchange.requestMethod == "GET" && digits != null) 200 to lookUp(digits).toString()
        else 400 to "Bad Request"
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", if (status == 200) "application/json; charset=utf-8" else "text/plain")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        fun load(): JsonObject = ViaCep::class.java.getResourceAsStream("postcodes.json")?.reader()?.use {
            JsonParser.parseReader(it).asJsonObject
        } ?: JsonObject()
    }
}
