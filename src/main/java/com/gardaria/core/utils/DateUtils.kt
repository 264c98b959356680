/*
 * Formats and parses dates with a new SimpleDateFormat on each call, so no formatter is shared
 * between threads.
 */
package com.gardaria.core.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    private fun getAge(
        year: Int,
        month: Int,
        day: Int
    ): String {
        // Calendar months are 0-based; the age is the year difference, minus one while today's day
        // of year is earlier than the birthday's.
        val dob = Calendar.getInstance()
        val today = Calendar.getInstance()
        dob[year, month] = day
        var age = today[Calendar.YEAR] - dob[Calendar.YEAR]
        if (today[Calendar.DAY_OF_YEAR] < dob[Calendar.DAY_OF_YEAR]) {
            age--
        }
        return age.toString()
    }

    fun formatLastSeenTime(timestamp: Long?): String =
        timestamp?.let {
            // Null or non-positive timestamps give an empty string; others use the "MMM d, yyyy"
            // pattern in the default locale.
            if (it <= 0) return@let null
            val date = Date(it)
            val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())

            return@let format.format(date)
        } ?: ""

    fun parseRfc1123DateTime(string: String): Date? =
        try {
            // Parsing uses Locale.US for English names; a ParseException gives null.
            SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).parse(string)
        } catch (ex: ParseException) {
            null
        }
}
