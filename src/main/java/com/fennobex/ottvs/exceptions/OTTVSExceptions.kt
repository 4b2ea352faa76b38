package com.fennobex.ottvs.exceptions

import java.io.IOException

/** The server's host could not be resolved: the device is offline. */
class OTTVSNoInternetConnectionException(cause: IOException) :
    Exception("No internet connection: ${cause.message}", cause)

/** Any other transport failure reported by OkHttp (timeouts, refused connections, ...). */
class OTTVSOkHttpException(cause: IOException) : Exception("Request failed: ${cause.message}", cause)

/** A 2xx answer whose body is not the JSON the call expects. */
class OTTVSFailedToSerializeDataException : Exception("The server's answer could not be read")

/** A 2xx answer with no body. */
class OTTVSReceivedNoDataException : Exception("The server sent no data")

/** A non-2xx answer. */
class OTTVSHTTPStatusCodeException(val statusCode: Int) : Exception("HTTP status $statusCode")

/** The request could not be built from the call's parameters. */
class OTTVSInvalidParametersException : Exception("Invalid request parameters")

/** The server answered, with a result code other than success. */
class OTTVSInvalidResultException(val result: Int, message: String) : Exception(message)
