/*
 * Builds a JSON request from a parameter map and sends it asynchronously with OkHttp, turning the
 * reply into an OTTVS.Result for a completion handler. Subclasses supply the HTTP method and
 * endpoint. bundle() writes the authentication ticket into parameters, sorts nested maps and
 * resolves the URL from route overrides or the base URL. execute() stores the bundled request in
 * request before enqueueing, because setupResponseHandler reads that field. Failures are passed to
 * registerCrashlytics with the current user id and handed to the handler as a Result error.
 */
package com.fennobex.ottvs.call

import android.util.Log
import android.util.Range
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.OTTVSFailedToSerializeDataException
import com.fennobex.ottvs.exceptions.OTTVSHTTPStatusCodeException
import com.fennobex.ottvs.exceptions.OTTVSInvalidParametersException
import com.fennobex.ottvs.exceptions.OTTVSNoInternetConnectionException
import com.fennobex.ottvs.exceptions.OTTVSOkHttpException
import com.fennobex.ottvs.exceptions.OTTVSReceivedNoDataException
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.google.gson.Gson
import java.io.IOException
import java.net.UnknownHostException
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * [Call] class should be used to perform server request.
 * Use the operations from this class to build a request and to expose or hide currently on-going/processed request.
 */
open class Call<T>(
    val classType: Class<T>,
    parameters: HashMap<String, Any?>? = null
) {
    /**
     * When the caller passes a map, it is stored by reference, not copied, so the ticket key added
     * later also appears in the caller's map.
     */
    var parameters: HashMap<String, Any?> = HashMap()
    var request: Request? = null
    var printRequest = false
    var printResponse = false

    /**
     * Property initializers and init blocks run in declaration order, so client below is not yet
     * built here; this block must not touch it.
     */
    init {
        this.parameters = parameters ?: HashMap()
        configureTicket()
    }

    /**
     * Definition of the request HTTP method. By default request method is set to `POST`
     * @return [String] request HTTP method
     */
    open fun method(): String {
        return "POST"
    }

    open fun endpoint(): String {
        return ""
    }

    /**
     * Route overrides are keyed by the endpoint string. For example, endpoint "X" with no override
     * yields baseURL() + "X". Any endpoint containing "GetCloudHlsUrl" is used verbatim as the
     * full URL, skipping both the override and the base URL.
     */
    private fun fullURL(): String {
        val routeOverride = OTTVS.routeOverrides[endpoint()]
        return if (endpoint().contains("GetCloudHlsUrl")) {
            endpoint()
        } else {
            routeOverride ?: "${OTTVS.baseURL()}${endpoint()}"
        }
    }

    /**
     * The three %s slots take, in order, the URL, the method and the body.
     */
    private fun printFormat(type: String): String {
        return "\n\n------- HTTP $type Debug -------\n" + "URL: %s;\n" + "METHOD: %s;\n\n" + "BODY:\n\n" + "%s\n\n------- END HTTP $type Debug -------\n\n"
    }

    /**
     * Each Call instance builds its own client: 60 s limits on each read and write, and 90 s for
     * the whole call.
     */
    private val client = OkHttpClient.Builder()
        .readTimeout(60L, TimeUnit.SECONDS)
        .writeTimeout(60L, TimeUnit.SECONDS)
        .callTimeout(90L, TimeUnit.SECONDS)
        .build()

    /**
     * Sets both [printRequest] and [printResponse] flags
     */
    fun debug() {
        this.printRequest = true
        this.printResponse = true
    }

    /**
     * Builds request based on [Call]'s parameters
     * @return [Request] - final request to be processed
     */
    fun bundle(): Request? {
        // The ticket is written again so a ticket changed since construction is the one sent.
        configureTicket()
        // Nested maps are sorted by key, so the JSON field order is stable, e.g. {b=1, a={d=2,
        // c=3}} becomes {"a":{"c":3,"d":2},"b":1}.
        val finalParameters = formatHashMap(parameters)
        val json = Gson().toJson(finalParameters)
        val builder = Request.Builder().url(fullURL())
        val builtRequest = builder.method(
            method(),
            json.toRequestBody("application/json".toMediaType())
        ).build()
        // Only for the PLAYPLUS ticket, a copy of the request gets an extra Referer header.
        return if (OTTVS.authenticationTicket == OTTVS.AuthenticationTicket.PLAYPLUS) builtRequest.newBuilder()
            .addHeader(name = "Referer", value = "com.mobilus.recordPlay").build() else builtRequest
    }

    private fun configureTicket() {
        parameters["AuthenticationTicket"] = OTTVS.authenticationTicket.string
    }

    /**
     * Does nothing when request is null. The callbacks run later on an OkHttp thread, not on the
     * caller's thread.
     */
    private fun setupResponseHandler(completionHandler: ((OTTVS.Result<T>) -> Unit)?) {
        request?.let {
            client.newCall(it).enqueue(object : Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    // A host lookup failure is reported as no internet connection; any other
                    // IOException is wrapped as an OkHttp error.
                    if (e is UnknownHostException) {
                        OTTVSNoInternetConnectionException(e).apply {
                            registerCrashlytics(this, this.message, OTTVS.currentUserId)
                            completionHandler?.let { it(OTTVS.Result(error = this)) }
                        }
                    } else {
                        OTTVSOkHttpException(e).apply {
                            registerCrashlytics(this, this.message, OTTVS.currentUserId)
                            completionHandler?.let { it(OTTVS.Result(error = this)) }
                        }
                    }
                    Log.e("com.fennobex.log", "Error: \n\n\n${e.localizedMessage}\n\n\n")
                }

                override fun onResponse(call: okhttp3.Call, response: Response) {
                    // The body is read once, before the status check, so error responses can still
                    // hand their raw bytes to the handler.
                    val byteArray = response.body?.bytes()
                    // Range.create is inclusive at both ends, so 200 and 299 count as success and
                    // 300 does not.
                    if (Range.create(200, 299).contains(response.code)) {
                        if (byteArray != null) {
                            try {
                                // A parse failure is caught below and reported with the raw body
                                // text, and the handler still receives the bytes.
                                val t = Gson().fromJson(String(byteArray), classType)
                                completionHandler?.let { it(OTTVS.Result(response = t, data = byteArray)) }
                            } catch (e: Exception) {
                                registerCrashlytics(e, e.message, OTTVS.currentUserId, mapOf("body" to String(byteArray)))
                                completionHandler?.let {
                                    it(
                                        OTTVS.Result(
                                            data = byteArray,
                                            error = OTTVSFailedToSerializeDataException()
                                        )
                                    )
                                }
                            }
                        } else {
                            OTTVSReceivedNoDataException().apply {
                                // The URL is taken from a fresh bundle() call rather than from
                                // request, which rewrites the ticket and rebuilds the request.
                                registerCrashlytics(
                                    this,
                                    this.message,
                                    OTTVS.currentUserId,
                                    mapOf("url" to bundle()?.url.toString())
                                )
                                completionHandler?.let { it(OTTVS.Result(error = this)) }
                            }
                        }
                    } else {
                        // Any status outside 200–299 becomes a status-code error that still
                        // carries the response bytes.
                        OTTVSHTTPStatusCodeException(response.code).apply {
                            registerCrashlytics(
                                this,
                                this.message,
                                OTTVS.currentUserId,
                                mapOf("url" to bundle()?.url.toString())
                            )
                            completionHandler?.let { it(OTTVS.Result(data = byteArray, error = this)) }
                        }
                    }
                }
            })
        }

    }

    /**
     * Execute [Call] request
     * @param completionHandler A callback to be called after the request will execute and will return requested data
     */
    fun execute(completionHandler: ((OTTVS.Result<T>) -> Unit)?) {
        // bundle() writes the ticket itself, so this call only refreshes parameters earlier.
        configureTicket()
        bundle()?.let {
            request = it
            setupResponseHandler(completionHandler)
        } ?: run {
            OTTVSInvalidParametersException().apply {
                registerCrashlytics(this, this.message, OTTVS.currentUserId)
                completionHandler?.let { it(OTTVS.Result(error = this)) }
            }
        }
    }

    /**
     * Recurses into values that are HashMap or ArrayList instances. Other values, including other
     * map or list types, are copied unchanged.
     */
    private fun formatHashMap(hashMap: HashMap<String, Any?>): TreeMap<String, Any?> {
        val finalHashMap = TreeMap<String, Any?>()
        hashMap.keys.sorted().forEach {
            if (hashMap[it] is HashMap<*, *>) {
                finalHashMap[it] = formatHashMap(hashMap[it] as HashMap<String, Any?>)
            } else if (hashMap[it] is ArrayList<*>) {
                finalHashMap[it] = formatList(hashMap[it] as ArrayList<Any?>)
            } else finalHashMap[it] = hashMap[it]
        }
        return finalHashMap
    }

    /**
     * Returns a read-only List built by map rather than an ArrayList. Maps and ArrayLists inside
     * it are formatted recursively.
     */
    private fun formatList(list: ArrayList<Any?>): Any? {
        return list.map {
            when (it) {
                is HashMap<*, *> -> formatHashMap(it as HashMap<String, Any?>)
                is ArrayList<*> -> formatList(it as ArrayList<Any?>)
                else -> it
            }
        }
    }
}
