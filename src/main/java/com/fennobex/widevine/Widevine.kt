package com.fennobex.widevine

/**
 * The Widevine licence server. [Environment.baseURL] is the licence address as a format string:
 * the first %s takes the encrypted user id, the second the encrypted device id (both hex); it
 * already carries a query string, so callers append "&..." parameters.
 */
object Widevine {
    var environment: Environment = Environment.PRODUCTION

    class Environment(val baseURL: String) {
        companion object {
            val PRODUCTION = Environment("https://license.example/widevine/license?userId=%s&deviceId=%s")

            /** The licence server at [address] (a base address such as http://127.0.0.1:8080). */
            fun at(address: String) = Environment("$address/widevine?userId=%s&deviceId=%s")
        }
    }
}
