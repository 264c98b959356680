/*
 * Formats dates and durations for display and reads text assets. The duration helpers split a
 * count of seconds into hours, minutes and seconds and pass them to the hms_time or hm_time string
 * resources. getRecipeTimeString chooses between the exact format and the minute-rounded one.
 */
package com.gardaria.core.utils

import android.content.Context
import com.gardaria.core.R
import com.gardaria.core.data.model.Limit
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor

object StringUtils {

    /**
     * The pattern uses the default locale, so the month name follows the device language.
     */
    @JvmStatic
    fun getDMYString(context: Context, dateMillis: Long): String {
        val formatter = SimpleDateFormat("HH:mm - d MMMM yyyy", Locale.getDefault())
        return formatter.format(Date(dateMillis))
    }

    /**
     * Picks getHMSTimeString or getHMTimeStringCeil depending on cookingTime's min.
     */
    @JvmStatic
    fun getRecipeTimeString(context: Context, timeInSeconds: Long, cookingTime: Limit?) =
        if (cookingTime?.min ?: 60.0 < 60)
            getHMSTimeString(context, timeInSeconds)
        else
            getHMTimeStringCeil(context, timeInSeconds)


    /**
     * readLine strips line terminators and the lines are appended without separators, so the
     * returned string has no line breaks; open throws IOException for a missing path.
     */
    @Throws(IOException::class)
    fun fromAsset(path: String, context: Context): String {
        val stringBuilder = StringBuilder()

        val inp = context.assets.open(path)
        with(BufferedReader(InputStreamReader(inp, StandardCharsets.UTF_8))) {
            var str = readLine()
            while (str != null) {
                stringBuilder.append(str)
                str = readLine()
            }
            close()
        }

        return stringBuilder.toString()
    }


    /**
     * For 3725 seconds this gives h=1, m=2, s=5.
     */
    fun getHMSTimeString(context: Context, seconds: Long): String {
        val h = seconds / 3600
        val m = (seconds % 3600) / 60
        val s = seconds % 60
        return context.getString(R.string.hms_time, h, m, s)
    }

    fun getHMTimeString(context: Context, seconds: Long): String {
        val h = seconds / 3600
        val m = (seconds % 3600) / 60
        return context.getString(R.string.hm_time, h, m)
    }

    /**
     * Rounds up to whole minutes before splitting: 3601 seconds gives ceil(60.02)=61 minutes, so
     * h=1 and min=1.
     */
    fun getHMTimeStringCeil(context: Context, seconds: Long): String {
        val seconds = ceil(seconds / 60.0) * 60 / 60

        val min = floor(seconds % 60).toInt()
        val h = floor(seconds / 60).toInt()
        return context.getString(R.string.hm_time, h, min)
    }

    /**
     * Minutes and seconds are formatted through the same hm_time resource, so 125 seconds fills it
     * with 2 and 5.
     */
    fun getMSTimeString(context: Context, seconds: Long): String {
        val m = (seconds / 60).toInt()
        val s = seconds % 60
        return context.getString(R.string.hm_time, m, s)
    }


}
