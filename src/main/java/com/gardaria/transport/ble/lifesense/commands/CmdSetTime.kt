/*
 * Builds a set-time command whose payload is the command byte followed by a four-byte seconds
 * count. The payload getter copies the device's current local calendar fields into a string,
 * parses it and a fixed 2010 start in the Asia/Shanghai zone, and packs the difference in seconds
 * through long2FourBytes. The value is recomputed on every read of payload or toBlePayload, so it
 * reflects the moment of sending. If parsing fails, the payload is empty.
 */
package com.gardaria.transport.ble.lifesense.commands

import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * To set internal time
 * Cmd : 0X02
 * Payload: current time in seconds since 2010-01-01 00:00:00 (Asia/Shanghai),
 * four bytes, least significant first
 */
@Keep
class CmdSetTime : BleCommand, DeviceCommand {
    companion object {
        private const val CMD: Byte = 0x02

        // Splits the value into four bytes, least significant first
        @Keep
        fun long2FourBytes(i: Long): ByteArray {
            // Each byte is masked and then shifted down, because infix calls run left to right;
            // e.g. 0x12345678 gives 78 56 34 12, and bits above 32 are dropped by toByte.
            return byteArrayOf(
                (i and MaskCode.SAVE_LOW_8_BIT.toLong()).toByte(),
                (i and MaskCode.SAVE_SECONDLY_LOW_8_BIT.toLong() shr 8).toByte(),
                (i and MaskCode.SAVE_SECONDLY_HIGH_8_BIT.toLong() shr 16).toByte(),
                (i and MaskCode.SAVE_HIGH_8_BIT.toLong() shr 24).toByte()
            )
        }
    }

    @Keep
    private fun getUTCbytes(): ByteArray? {
        var time = 0L
        val calendar = Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR).toString() + ""
        // Calendar.MONTH is zero-based, hence the +1; no field is zero-padded, which numeric
        // SimpleDateFormat parsing still accepts.
        var month = (calendar.get(Calendar.MONTH) + 1).toString() + ""
        var date = calendar.get(Calendar.DAY_OF_MONTH).toString() + ""
        var hour_of_day = calendar.get(Calendar.HOUR_OF_DAY).toString() + ""
        var minute = calendar.get(Calendar.MINUTE).toString() + ""
        var second = calendar.get(Calendar.SECOND).toString() + ""
        val timeStr = "$year-$month-$date $hour_of_day:$minute:$second"
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Both strings are parsed in this zone, so the local wall-clock fields are taken as
        // Shanghai time whatever the device zone is.
        sdf.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        try {
            val date = sdf.parse(timeStr)
            val date2010 = sdf.parse("2010-01-01 00:00:00")
            if (date == null || date2010 == null) {
                return null
            }
            // Milliseconds to seconds; one day after the start gives 86400 = 0x15180, sent as 80
            // 51 01 00.
            time = (date.time - date2010.time)/1000
            return long2FourBytes(time)
        } catch (e: ParseException) {
            Log.e("CmdSetTime", "failed to parse UTC", e)
            return null
        }
    }

    @Keep
    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    @get:Keep
    override val payload: ByteArray get() {
        // A failed conversion yields an empty array, not even the command byte.
        val utcBytes = getUTCbytes() ?: return byteArrayOf()
        return byteArrayOf(
            CMD,
            utcBytes[0],
            utcBytes[1],
            utcBytes[2],
            utcBytes[3]
        )
    }

    @Keep
    object MaskCode {
        const val SAVE_LOW_32_BIT = -0x1

        const val SAVE_LOW_16_BIT = 0xFFFF

        const val SAVE_LOW_12_BIT = 0xFFF

        /**
         * Negative as Int, so toLong sign-extends it; the later shift and toByte still keep only
         * bits 24 to 31.
         */
        const val SAVE_HIGH_8_BIT = -0x1000000

        const val SAVE_LOW_8_BIT = 0xFF

        const val SAVE_SECONDLY_HIGH_8_BIT = 0xFF0000

        const val SAVE_SECONDLY_LOW_8_BIT = 0xFF00

        const val SAVE_13TO15_BIT = 0x7000

        const val SAVE_12TH_BIT = 0x800

        const val SAVE_LOW_4_BIT = 0xF

        const val SAVE_HIGH_4_BIT = 0xF000

        const val SAVE_16TH_BIT = 0x8000

        const val SAVE_LOW_11_BIT = 0x7FF
    }


}
