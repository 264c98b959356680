/*
 * Top-level date helpers: a day length, truncating a Calendar to midnight, RFC 1123 formatting in
 * a chosen zone, UTC by default, and the default zone ID.
 */
@file:JvmName("DateUtilsKt")

package com.gardaria.core.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 24 * 60 * 60 gives 86,400 as an Int, and multiplying by 1000L makes the product Long:
 * 86,400,000.
 */
const val dayMillis = 24 * 60 * 60 * 1000L // мс

/**
 * Mutates the receiver, keeping its date and zeroing the time fields in the calendar's own zone.
 */
fun Calendar.clearWholeDayMillis() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

private const val RFC_1123_DATE_TIME = "EEE, dd MMM yyyy HH:mm:ss z"

fun Date.formatRfc1123DateTime(timeZone: TimeZone = TimeZone.getTimeZone("UTC")): String {
    val gmtFormat = SimpleDateFormat(RFC_1123_DATE_TIME, Locale.US)
    gmtFormat.timeZone = timeZone
    return gmtFormat.format(this)
}

fun getTimeZoneId() = TimeZone.getDefault().id
