/*
 * stubs/backend: a small working replacement of the app's server (the OTTVS JSON API that the
 * Call classes and the Retrofit services talk to). It is not the real server: it answers each
 * endpoint the client code names, computed from the seed data (one JSON file per area in resources/stubs/backend)
 * and from the request, with state kept in memory. Payment endpoints answer unpaid/refused.
 *
 * In-process:  val backend = Backend().apply { start() }; OTTVS.routeOverrides = hashMapOf("route" to backend.url)
 * Standalone:  mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.backend.BackendKt
 */
package stubs.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/** One request as the handlers see it: the endpoint name, the JSON body and the query string. */
class Request(val endpoint: String, val body: JsonObject, val query: Map<String, String>, val method: String) {
    fun int(key: String): Int? = body[key]?.takeUnless { it.isJsonNull }?.asInt
    fun string(key: String): String? = body[key]?.takeUnless { it.isJsonNull }?.asString
    fun bool(key: String): Boolean? = body[key]?.takeUnless { it.isJsonNull }?.asBoolean
}

/** An answer other than 200 with a JSON body. */
class HttpError(val status: Int, message: String) : Exception(message)

/** A group of endpoints: each maps an endpoint name ("LoginEssentials") to its handler. */
interface Endpoints {
    fun routes(): Map<String, (Request) -> Any?>
}

class Backend(val seed: Seed = Seed.load()) {
    private var server: HttpServer? = null
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val routes = HashMap<String, (Request) -> Any?>()

    /** The signed-in state and other per-run state, shared by the endpoint groups. */
    val account = AccountEndpoints(this)
    val catalogue = CatalogueEndpoints(this)
    val carrier = CarrierEndpoints(this)
    val images = ImageEndpoints(this)
    val player = PlayerEndpoints(this)
    val registration = RegistrationEndpoints(this)
    /** The server's clock (ms): the screen count and the live streams run on it. */
    var clock: () -> Long = System::currentTimeMillis

    init {
        listOf(account, catalogue, carrier, images, player).forEach { routes.putAll(it.routes()) }
        routes.putAll(SubscriptionEndpoints(this).routes())
        routes.putAll(registration.routes())
    }

    val port: Int get() = server?.address?.port ?: error("not started")
    /** The base address to hand to the app (the "route" override). */
    val url: String get() = "http://127.0.0.1:$port"

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the port. */
    fun start(port: Int = 0): Int {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        httpServer.createContext("/") { exchange -> exchange.use { serve(it) } }
        httpServer.start()
        server = httpServer
        return this.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun serve(exchange: HttpExchange) {
        val endpoint = exchange.requestURI.path.trimEnd('/').substringAfterLast('/')
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        // A JSON body is the request; a form body (the phone's TV sign-in) joins the query parameters.
        val isJson = text.trimStart().startsWith("{")
        val body = if (!isJson) JsonObject() else JsonParser.parseString(text).asJsonObject
        val query = listOfNotNull(exchange.requestURI.rawQuery, text.takeUnless { isJson }).flatMap { it.split('&') }.filter { it.contains('=') }
            .associate { java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        // A file ("12.mpd") goes to the handler of its kind ("*.mpd") when no endpoint has its name.
        val handler = routes[endpoint] ?: routes["*." + endpoint.substringAfterLast('.', "")]
        val (status, answer) = try {
            if (handler == null) 404 to mapOf("Message" to "No endpoint $endpoint")
            else 200 to synchronized(this) { handler(Request(endpoint, body, query, exchange.requestMethod)) }
        } catch (e: HttpError) {
            e.status to mapOf("Message" to e.message)
        }
        val bytes = when (answer) {
            is ByteArray -> answer
            is JsonElement -> gson.toJson(answer).toByteArray()
            else -> gson.toJson(answer).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (answer is ByteArray) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

fun main(args: Array<String>) {
    val backend = Backend()
    backend.start(args.firstOrNull()?.toInt() ?: 0)
    println("stubs/backend listening on ${backend.url}")
    Thread.currentThread().join()
}
