/*
 * Turns a device's schedule data into display text. Names come first from the device's localized
 * messages, then from the app's string resources, and day masks become readable day lists.
 */
package com.gardaria.core.utils

import android.content.Context
import com.gardaria.core.R.string
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.ScheduleConfigItem
import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.transport.core.utils.getBit

object SchedulesUtils {
    fun getScheduleConfig(device: Device?): List<ScheduleConfigItem>? {
        return device?.params?.scheduleConfig
    }

    fun getScheduleForcedName(device: Device?, scheduleItem: ScheduleItem): String? {
        // Returns null when there is no device or no message for this schedule's index; the key is
        // built from the index, e.g. schedule.2.name.
        return LocaleUtils.getLocalized(device?.messages?.get("schedule.${scheduleItem.index}.name")) as String?
    }

    fun getScheduleTypeName(context: Context, device: Device?, scheduleType: String): String {
        val typeName = LocaleUtils.getLocalized(device?.messages?.get("schedule.$scheduleType.name"))
        // Device messages take priority over the built-in labels, and an unknown type falls back
        // to the raw type string.
        if (typeName != null) return typeName
        return when (scheduleType) {
            "default" -> context.getString(string.schedule_type_normal)
            "timer" -> context.getString(string.schedule_type_timer)
            "alarm" -> context.getString(string.schedule_type_alarm)
            else -> scheduleType
        }
    }

    // Bits 0..6 of days stand for Monday..Sunday
    fun convertDaysToString(context: Context, days: Int?): String? {
        if (days == null) return null

        // Each negative case is its positive pattern with bit 7 added and read as a signed byte,
        // e.g. 31 + 128 = 159, and 159 - 256 = -97.
        return when (days) {
            -128 -> context.getString(string.once)
            // Both 0 and -128 have none of bits 0..6 set, so they mean a single run.
            0 -> context.getString(string.once)
            127 -> context.getString(string.all_days)
            -1 -> context.getString(string.all_days)
            // 96 sets bits 5 and 6, 31 sets bits 0 to 4, and 127 sets bits 0 to 6.
            96 -> context.getString(string.weekend)
            -32 -> context.getString(string.weekend)
            31 -> context.getString(string.weekdays)
            -97 -> context.getString(string.weekdays)
            else -> {
                val sb = StringBuilder()
                // Any other mask lists its set days in week order, e.g. 5 sets bits 0 and 2 and
                // gives the Monday and Wednesday labels.
                for (i in 0..6) {
                    if (days.getBit(i) == 1) {
                        when (i) {
                            0 -> sb.append(context.getString(string.schedule_day_mon))
                            1 -> sb.append(context.getString(string.schedule_day_tue))
                            2 -> sb.append(context.getString(string.schedule_day_wed))
                            3 -> sb.append(context.getString(string.schedule_day_thu))
                            4 -> sb.append(context.getString(string.schedule_day_fri))
                            5 -> sb.append(context.getString(string.schedule_day_sat))
                            6 -> sb.append(context.getString(string.schedule_day_sun))
                        }

                        // A separator follows every listed day except Sunday, so a list that stops
                        // before Sunday ends with a stray separator.
                        if (i != 6)
                            sb.append(", ")
                    }
                }

                // The stray separator is cut off here, e.g. for Monday and Wednesday the text
                // would otherwise end with ", " after the Wednesday label.
                return if (sb.toString().endsWith(", "))
                    sb.substring(0, sb.lastIndexOf(", ")).toString()
                else
                    sb.toString()
            }
        }
    }
}
