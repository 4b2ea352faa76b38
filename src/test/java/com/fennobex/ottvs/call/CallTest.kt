/*
 * Tests the generic Call against a MockWebServer, with the OTTVS "route" override pointing at its
 * /api path. EchoCall is the smallest Call subclass: it names an endpoint and parses into
 * EchoResponse. Each test queues one canned answer, runs the call through run(), and then checks
 * the parsed result, the error type and the raw bytes, or the request the server received.
 */
package com.fennobex.ottvs.call

import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.OTTVSFailedToSerializeDataException
import com.fennobex.ottvs.exceptions.OTTVSHTTPStatusCodeException
import com.google.gson.JsonParser
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallTest {
    data class EchoResponse(val name: String?, val count: Int)

    /**
     * The request path is the route followed by endpoint(), so this call reaches /api/Echo on the
     * mock server.
     */
    class EchoCall(parameters: HashMap<String, Any?>) : Call<EchoResponse>(EchoResponse::class.java, parameters) {
        override fun endpoint() = "/Echo"
    }

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        OTTVS.routeOverrides = hashMapOf("route" to server.url("/api").toString())
    }

    @After
    fun tearDown() {
        // Clearing the override keeps later tests from sending calls to this server once it has
        // shut down.
        OTTVS.routeOverrides = hashMapOf()
        server.shutdown()
    }

    /**
     * execute answers through a callback, so the latch makes the test wait up to 10 seconds for it
     * before reading the result.
     */
    private fun run(call: Call<EchoResponse>): OTTVS.Result<EchoResponse> {
        val latch = CountDownLatch(1)
        var result: OTTVS.Result<EchoResponse>? = null
        call.execute { result = it; latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return result!!
    }

    @Test
    fun okBodyParsesAndRequestCarriesTicketWithSortedKeys() {
        server.enqueue(MockResponse().setBody("""{"name":"looke","count":3}"""))
        val result = run(EchoCall(hashMapOf("Zeta" to 1, "Alpha" to hashMapOf<String, Any?>("b" to 2, "a" to 1))))

        assertTrue(result.isSuccess)
        assertEquals(EchoResponse("looke", 3), result.response)
        val request = server.takeRequest()
        assertEquals("/api/Echo", request.path)
        val body = request.body.readUtf8()
        // The body must list keys in sorted order at every level, with the ticket added among
        // them. For example, Zeta and Alpha{b,a} go out as Alpha{a,b}, AuthenticationTicket, Zeta.
        assertEquals("""{"Alpha":{"a":1,"b":2},"AuthenticationTicket":"${OTTVS.authenticationTicket.string}","Zeta":1}""", body)
        assertEquals(OTTVS.authenticationTicket.string, JsonParser.parseString(body).asJsonObject["AuthenticationTicket"].asString)
    }

    @Test
    fun errorStatusKeepsRawBytes() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("boom"))
        val result = run(EchoCall(hashMapOf()))

        assertEquals(500, (result.error as OTTVSHTTPStatusCodeException).statusCode)
        // A non-2xx status yields OTTVSHTTPStatusCodeException, and result.data still holds the
        // unparsed body bytes.
        assertArrayEquals("boom".toByteArray(), result.data)
    }

    @Test
    fun unparsableBodyIsASerializationError() {
        server.enqueue(MockResponse().setBody("not json"))
        val result = run(EchoCall(hashMapOf()))

        // A 200 answer that is not JSON fails as a serialization error while keeping the raw
        // bytes.
        assertTrue(result.error is OTTVSFailedToSerializeDataException)
        assertArrayEquals("not json".toByteArray(), result.data)
    }
}
