/*
 * Fetches the live events between two dates together with their countries. Both dates are turned
 * into strings by the companion's format before going into the map, and a null end date is sent as
 * null.
 */
package com.fennobex.ottvs.call.getLiveEvents

import com.fennobex.ottvs.call.Call
import com.fennobex.ottvs.models.LiveEvent
import com.fennobex.ottvs.models.LiveEventCountry
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The live events between two dates (no end date: from the start on), with their countries. */
class GetLiveEventsCall(startDate: Date, endDate: Date?) : Call<GetLiveEventsCall.GetLiveEventsResponse>(
    GetLiveEventsResponse::class.java, hashMapOf("StartDate" to format(startDate), "EndDate" to endDate?.let { format(it) })
) {
    override fun endpoint() = "/GetLiveEvents"

    data class GetLiveEventsResponse(@SerializedName("GetLiveEventsResult") val getLiveEventsResult: GetLiveEventsResult?)

    data class GetLiveEventsResult(
        @SerializedName("Result") val result: Int,
        @SerializedName("LiveEvents") val liveEvents: List<LiveEvent>?,
        @SerializedName("Countries") val countries: List<LiveEventCountry>?
    )

    companion object {
        /**
         * Builds a fresh formatter on each call, since SimpleDateFormat is not thread-safe. It
         * uses the device's default time zone and writes no zone offset, and Locale.US keeps the
         * digits ASCII.
         */
        private fun format(date: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date)
    }
}
