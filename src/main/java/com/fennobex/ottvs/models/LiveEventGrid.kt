/*
 * Models a live channel and its programme slots as Gson reads them. currentLiveGrid parses each
 * slot's start and end text and returns the first slot whose span holds the given time.
 */
package com.fennobex.ottvs.models

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A live channel with its programme grid; currentLiveGrid() is the programme on air now. */
data class LiveEventGrid(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("UrlHLS") val urlHLS: String? = null,
    @SerializedName("UrlHLSBackup") val urlHLSBackup: String? = null,
    @SerializedName("LiveGrids") val liveGrids: List<LiveGrid>? = null
) {
    /**
     * One programme slot; its dates stay text and are parsed only by currentLiveGrid.
     */
    data class LiveGrid(
        @SerializedName("LiveEventId") val liveEventId: Int? = null,
        @SerializedName("LiveDateTimeId") val liveDateTimeId: Int? = null,
        @SerializedName("LiveGridProgramId") val liveGridProgramId: Int? = null,
        @SerializedName("ImgURLT") val imgURLT: String? = null,
        @SerializedName("DateInit") val dateInitString: String? = null,
        @SerializedName("DateEnd") val dateEndString: String? = null
    )

    fun currentLiveGrid(now: Date = Date()): LiveGrid? {
        /**
         * A new formatter on each call, because SimpleDateFormat is not thread-safe; it reads
         * times in the device's default time zone.
         */
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        /**
         * Null text, or text that fails to parse, gives null, so that slot never matches.
         */
        fun parse(text: String?) = text?.let { runCatching { format.parse(it) }.getOrNull() }
        return liveGrids?.firstOrNull { grid ->
            val begin = parse(grid.dateInitString)
            val end = parse(grid.dateEndString)
            // The start is inclusive and the end exclusive: for a 10:00–11:00 slot, 10:00 matches
            // and 11:00 does not.
            begin != null && end != null && !now.before(begin) && now.before(end)
        }
    }
}
