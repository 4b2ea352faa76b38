/*
 * Runs a chain of network checks when the button is tapped: public IPv4 and IPv6 lookups, HTTP
 * status checks for three sites, then download-speed tests against three files. Each check wraps a
 * Fuel callback in suspendCoroutine, so performTest can await one answer before starting the next.
 * Every answer is appended to the shared results string, which is written to resultsTxt on the
 * main thread after each step. The button stays disabled from the start of a run to its end.
 */
package com.fennobex.misc

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.TextView
import com.fennobex.xmlInjector.XMLInject
import com.fennobex.xmlInjector.XMLOutlet
import com.fennobex.xmlInjector.getLayoutId
import com.github.kittinunf.fuel.Fuel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ConnectionTestActivity : Activity() {
    @XMLOutlet private var testBtn: Button? = null
    @XMLOutlet private var resultsTxt : TextView? = null
    /**
     * Never cleared, so a second tap appends its lines below the earlier run's output.
     */
    var results = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId(applicationContext, "activity_connection_test"))
        XMLInject.injectIntoActivity(this)
        testBtn?.setOnClickListener {
            // performTest runs on GlobalScope's default dispatcher, off the main thread, so every
            // view write inside it switches to Dispatchers.Main first.
            GlobalScope.launch { performTest() }
        }
    }

    private suspend fun fetchIPv6Address() = suspendCoroutine<String> { continuation ->
        Fuel.get("https://api6.ipify.org?format=json").response { _, _, result ->
            val (data, error) = result
            // Fuel's Result destructures into (value, error). The body bytes are shown as raw
            // text, with the format=json query giving JSON rather than a bare address.
            continuation.resume(if (data != null) "IPv6: ${String(data)}\n" else "IPv6: ${error?.message}\n")
        }
    }

    private suspend fun fetchIPv4Address(): String = suspendCoroutine { continuation ->
        Fuel.get("https://api.ipify.org?format=json").response { _, _, result ->
            val (data, error) = result
            continuation.resume(if (data != null) "IPv4: ${String(data)}\n" else "IPv4: ${error?.message}\n")
        }
    }

    private suspend fun fetchOnlineStatus(urlTxt: String,name: String,publicName:String): String = suspendCoroutine { continuation ->
        Fuel.get(urlTxt).response { _, response, _ ->
            Log.i("com.fennobex.log", "$name: ${response.statusCode}")
            // Only an exact 200 counts as online, so a 204 or 404 reads as offline. The name
            // argument goes only to the log, and publicName goes to the screen.
            continuation.resume("$publicName: ${if (response.statusCode == 200) "online" else "offline"}\n")
        }
    }

    private suspend fun fetchDownloadSpeed(urlTxt: String,name: String,publicName:String): String = suspendCoroutine { continuation ->
        var downloadSpeed = 0.0
        Log.i("com.fennobex.log","Aaaaaa")
        // Set by the first progress callback, so timing starts when bytes begin arriving rather
        // than when the request is sent.
        var startTime: Long? = null
        Fuel.get(urlTxt)
                .responseProgress { readBytes, totalBytes ->
                    val start = startTime ?: System.currentTimeMillis().also { startTime = it }
                    // Resume only once, when the whole body has been read
                    if (totalBytes > 0 && readBytes >= totalBytes && downloadSpeed == 0.0) {
                        val seconds = (System.currentTimeMillis() - start) / 1000.0
                        // Bits over seconds, in megabits. For example, 25,000,000 bytes read in
                        // 2000 ms gives 200,000,000 bits, which is 200 Mb over 2.0 s, or 100.00
                        // Mbps.
                        downloadSpeed = readBytes * 8 / 1_000_000.0 / seconds
                        // downloadSpeed becomes nonzero before this resume, which makes the final
                        // response handler skip its own resume. Resuming a continuation twice
                        // throws IllegalStateException.
                        continuation.resume("$publicName: %.2f Mbps\n".format(downloadSpeed))
                    }
                }
                .response { _, _, result ->
                    // A download that fails (or never reports its length) still ends its line
                    if (downloadSpeed == 0.0) continuation.resume("$publicName: ${result.component2()?.message ?: "no speed"}\n")
                }
    }

    /**
     * Each async is awaited before the next is started, so the checks run strictly one after
     * another in this order.
     */
    private suspend fun performTest(){
        withContext(Dispatchers.Main) { testBtn?.isEnabled = false }

        // Its type is inferred as Deferred<String> here, which lets every later check reuse the
        // same variable.
        var deferred = GlobalScope.async { fetchIPv4Address() }
        results += deferred.await()
        withContext(Dispatchers.Main) { resultsTxt?.text = results }


        deferred = GlobalScope.async { fetchIPv6Address() }
        results += deferred.await()
        withContext(Dispatchers.Main) { resultsTxt?.text = results }

        deferred = GlobalScope.async { fetchOnlineStatus("https://www.apple.com", "apple", "Apple") }
        results += deferred.await()
        withContext(Dispatchers.Main) { resultsTxt?.text = results }

        deferred = GlobalScope.async { fetchOnlineStatus("https://www.android.com", "android", "Android") }
        results += deferred.await()
        withContext(Dispatchers.Main) { resultsTxt?.text = results }

        deferred = GlobalScope.async { fetchOnlineStatus("https://service-one.example", "serviceOne", "Service One") }
        results += deferred.await()
        withContext(Dispatchers.Main) { resultsTxt?.text = results }

        deferred = GlobalScope.async { fetchDownloadSpeed("https://cdn-two.example/speedtest.bin", "serviceTwo", "Service Two") }
        results += deferred.await()
        withContext(Dispatchers.Main) { resultsTxt?.text = results }

        deferred = GlobalScope.async { fetchDownloadSpeed("https://cdn-three.example/speedtest.bin", "serviceThree", "Service Three") }
        results += deferred.await()
        withContext(Dispatchers.Main) { resultsTxt?.text = results }

        deferred = GlobalScope.async { fetchDownloadSpeed("https://cdn-one.example/speedtest.bin", "serviceOne", "Service One") }
        results += deferred.await()
        withContext(Dispatchers.Main) { resultsTxt?.text = results }
        // Runs only after the last speed test has been appended and shown.
        withContext(Dispatchers.Main) { testBtn?.isEnabled = true }
    }
}
