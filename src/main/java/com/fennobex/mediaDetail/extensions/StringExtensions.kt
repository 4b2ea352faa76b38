/*
 * Converts an ISO date-time string into a day/month/year date string. Input without an offset is
 * read as UTC. The value is printed back to ISO_PATTERN and parsed again in the device zone, so
 * the day shown is the UTC wall-clock day rather than the local one. Any string Joda cannot parse
 * gives an empty string instead of an exception.
 */
package com.fennobex.mediaDetail.extensions

import java.util.Locale

import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

const val ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
private const val FEEDBACK_DATE_FORMAT = "dd/MM/yyyy"
private const val LOCALE_LANGUAGE = "pt"
private const val LOCALE_COUNTRY = "BR"

fun String.toReleaseDate(): String {
    return this.toISODateParsing(FEEDBACK_DATE_FORMAT, Locale(LOCALE_LANGUAGE, LOCALE_COUNTRY), DateTimeZone.UTC)
}

/**
 * Both time zones default to the device zone; toReleaseDate overrides only the input zone.
 */
private fun String.toISODateParsing(outFormat: String, locale: Locale, inputTimeZone: DateTimeZone = DateTimeZone.getDefault(),
                                    outTimeZone: DateTimeZone = DateTimeZone.getDefault()): String {
    return try {

        val parseFormatter: DateTimeFormatter = ISODateTimeFormat.dateTimeParser()

        val parseFormatterWithTimeZone = ISODateTimeFormat.dateTimeParser().withZone(inputTimeZone)

        val printFormatter = DateTimeFormat.forPattern(ISO_PATTERN).withLocale(locale)

        val printFormatterWithTimeZone = DateTimeFormat.forPattern(outFormat).withLocale(locale).withZone(
            outTimeZone
        )

        // Worked example: "2020-05-17T01:00:00-03:00" is parsed as 04:00 UTC, printed as
        // "2020-05-17T04:00:00" with no offset, re-read as 04:00 local time and printed as
        // "17/05/2020".
        val date = parseFormatterWithTimeZone.parseDateTime(this)

        val bindDate = printFormatter.print(date)

        val formatDate = parseFormatter.parseDateTime(bindDate.capitalize())

        printFormatterWithTimeZone.print(formatDate).capitalize()

    } catch (e : IllegalArgumentException) {
        ""
    }
}
