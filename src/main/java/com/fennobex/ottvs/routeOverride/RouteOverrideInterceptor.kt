package com.fennobex.ottvs.routeOverride

import com.fennobex.ottvs.OTTVS
import okhttp3.Interceptor
import okhttp3.Response

class RouteOverrideInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The key is "/" plus the last path segment, so ".../api/login" gives "/login"; any query
        // string stays part of that segment.
        val host = "/" + chain.request().url.toString().split("/").last()
        val requestBuilder = originalRequest.newBuilder()

        // A per-path override wins, then the "route" entry (a base address, as in
        // OTTVS.getEndpointUrl) with the path key appended, otherwise the request URL is left unchanged.
        val url = (OTTVS.routeOverrides[host] ?:
            OTTVS.routeOverrides["route"]?.let { it + host }  ?:
            originalRequest.url.toString())

        val modifiedRequest = requestBuilder.url(url).build()
        return chain.proceed(modifiedRequest)
    }
}
