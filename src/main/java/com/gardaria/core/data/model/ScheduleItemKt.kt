/*
 * Extensions that return copies of a schedule with the enable bit of days set or cleared, and
 * build its display text.
 */
package com.gardaria.core.data.model

import android.content.Context
import com.gardaria.core.R
import com.gardaria.core.utils.SchedulesUtils
import com.gardaria.transport.core.utils.clearBit
import com.gardaria.transport.core.utils.setBit

/**
 * Masking with 0xff keeps only the low eight bits before narrowing to Byte.
 */
fun ScheduleItem.enabledCopy(): ScheduleItem =
    copy(days = (days.toInt().setBit(7).toInt() and 0xff).toByte())

fun ScheduleItem.disabledCopy(): ScheduleItem =
    copy(days = days.toInt().clearBit(7))

/**
 * Hours stay unpadded and minutes get two digits, so 7 and 5 render as 7:05.
 */
fun ScheduleItem.getDateTimeString(context: Context): String {
    return context.getString(
        R.string.schedule_custom,
        SchedulesUtils.convertDaysToString(context, days.toInt()),
        "${hours.toInt()}:${"%02d".format(minutes.toInt())}"
    )
}
