/*
 * Decodes a kitchen-scale packet into an immutable value holding weight, unit, optional countdown,
 * battery level and a list of status flags. The first byte is a flag set that decides which fields
 * follow and how the weight is encoded. The helper functions turn little-endian 24-bit and 16-bit
 * integers and 16-bit SFLOAT values into numbers. The class is typed as a command, but
 * toBlePayload yields no bytes and payload stays null.
 */
package com.gardaria.transport.ble.lifesense.commands

import androidx.annotation.Keep

import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.lifesense.LifesenseUUID
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

/**
 * deviceId and deviceSn are always null when the object is built by fromBlePayload.
 */
@Keep
data class CmdKitchenScaleData(val deviceId: String? = null, val deviceSn: String? = null, val weight: Double = 0.0, val battery: Int = 0, val unit: String? = null, val countDownSeconds: Int = 0, val sectionWeight: Int = 0, val measureStatus: List<KitchenScaleMeasureStatus>? = null) : BleCommand, DeviceCommand {

    /**
     * Returns an empty array, so this object never contributes bytes to a write.
     */
    @Keep
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = byteArrayOf()

    /**
     * Each mask is named after the bits of an Int it keeps. The .toInt() calls let values with bit
     * 31 set fit in Int, so 0xFFFFFFFF becomes -1.
     */
    @Keep
    object MaskCode {
        const val SAVE_LOW_11_BIT = 0x000007FF
        const val SAVE_LOW_12_BIT = 0x00000FFF
        const val SAVE_LOW_4_BIT = 0x0000000F
        const val SAVE_LOW_8_BIT = 0x000000FF
        const val SAVE_LOW_16_BIT = 0x0000FFFF
        const val SAVE_LOW_32_BIT = 0xFFFFFFFF.toInt()
        const val SAVE_12TH_BIT = 0x00000800
        const val SAVE_16TH_BIT = 0x00008000.toInt()
        const val SAVE_HIGH_4_BIT = 0x0000F000
        const val SAVE_13TO15_BIT = 0x00007000
        const val SAVE_HIGH_8_BIT = 0xFF000000.toInt()
        const val SAVE_SECONDLY_HIGH_8_BIT = 0x00FF0000
        const val SAVE_SECONDLY_LOW_8_BIT = 0x0000FF00
    }

    /**
     * fromBlePayload adds exactly one value from each adjacent pair, in declaration order.
     */
    @Keep
    enum class KitchenScaleMeasureStatus {
        countdown_stop,
        countdown_start,
        unmeasure_mode,
        measure_mode,
        not_tare_mode,
        tare_mode,
        positive_value_status,
        negtive_value_status,
        not_zero_status,
        zero_status,
        not_overweight,
        overweight
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdKitchenScaleData) return false

        if (deviceId != other.deviceId) return false
        if (deviceSn != other.deviceSn) return false
        // compareTo applies a total order, so NaN equals NaN and -0.0 differs from 0.0, which
        // matches Double.hashCode in hashCode.
        if (weight.compareTo(other.weight) != 0) return false
        if (battery != other.battery) return false
        if (unit != other.unit) return false
        if (countDownSeconds != other.countDownSeconds) return false
        if (sectionWeight != other.sectionWeight) return false
        if (measureStatus != other.measureStatus) return false

        return true
    }

    /**
     * Mixes the same eight fields that equals compares, using multiplier 31, so equal objects hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = deviceId?.hashCode() ?: 0
        result = 31 * result + (deviceSn?.hashCode() ?: 0)
        result = 31 * result + weight.hashCode()
        result = 31 * result + battery
        result = 31 * result + (unit?.hashCode() ?: 0)
        result = 31 * result + countDownSeconds
        result = 31 * result + sectionWeight
        result = 31 * result + (measureStatus?.hashCode() ?: 0)
        return result
    }

    /**
     * Only this class can assign it, and the code shown never does.
     */
    override var payload: ByteArray? = null
        private set

    companion object {

        private val uuid = LifesenseUUID.KITCHEN_SCALE_INTERMEDIATE_CHARACTERISTIC_UUID

        /**
         * The index always points at the last byte consumed, and ++index reads the next one. An
         * empty array throws NoSuchElementException at first(), and a packet shorter than its
         * flags promise throws ArrayIndexOutOfBoundsException.
         */
        @Keep
        private fun fromBlePayload(byteArray: ByteArray): CmdKitchenScaleData {
            var index = 0
            var weight = 0.0
            var unit: String? = null
            var sectionWeight = 0
            // The low two bits of the flags byte select the unit
            when (byteArray.first().toInt() and 0x03) {
                0 -> {
                    //Unit g
                    unit = "g"
                    // Grams: bytes 1 to 3 form an unsigned little-endian 24-bit integer, so E8 03
                    // 00 gives 1000.0. The trailing index++ leaves index at 4, where the optional
                    // fields start.
                    val bs = byteArrayOf(byteArray[++index], byteArray[++index], byteArray[++index])
                    weight = byte2int24(bs).toDouble()
                    index++
                }
                1 -> {
                    //Unit  lb
                    unit = "lb"
                    // Byte 1 is sign-extended, so values from 0x80 up become negative.
                    sectionWeight = byteArray[++index].toInt()
                    val bs = byteArrayOf(byteArray[++index], byteArray[++index])
                    // Bytes 2 and 3 are an SFLOAT read in tenths, so 2C F1 decodes to 30.0 and
                    // then to 3.0 lb.
                    weight = sfloatBytestoFloat(bs) / 10.toDouble()
                    index++
                }
                2 -> {
                    //Unit  oz
                    unit = "oz"
                    sectionWeight = byteArray[++index].toInt()
                    val bs: ByteArray = byteArrayOf(byteArray[++index], byteArray[++index])
                    // Same layout as pounds, but the SFLOAT is used without dividing by ten.
                    weight = sfloatBytestoFloat(bs).toDouble()
                    index++
                }
                3 -> {
                    //Unit  ml
                    unit = "ml"
                    // Same 24-bit layout as grams.
                    val bs = byteArrayOf(byteArray[++index], byteArray[++index], byteArray[++index])
                    weight = byte2int24(bs).toDouble()
                    index++
                }
            }

            // With flag bit 2 set, two little-endian bytes give the countdown, so 1E 00 is 30
            // seconds; index moves past them.
            var countDownSeconds = 0
            if (byteArray[0].toInt() and 0x04 == 4) {
                countDownSeconds = bytes2int(byteArrayOf(byteArray[index], byteArray[index + 1]))
                index += 2
            }
            var battery = 0
            var measureStatus: ArrayList<KitchenScaleMeasureStatus>? = null
            // With flag bit 3 set, a status byte follows at index. Bits 0-2 are the battery (0 to
            // 7), bits 3 to 7 give one status each, and the next byte flags overweight. For
            // example, 0xB5 yields battery 5, countdown_stop, measure_mode, tare_mode,
            // positive_value_status and zero_status.
            if (byteArray[0].toInt() and 0x08 == 8) {
                battery = byteArray[index].toInt() and 0x07
                measureStatus = ArrayList()
                if (byteArray[index].toInt() and 0x08 == 8) {
                    measureStatus.add(KitchenScaleMeasureStatus.countdown_start)
                } else {
                    measureStatus.add(KitchenScaleMeasureStatus.countdown_stop)
                }
                if (byteArray[index].toInt() and 0x10 == 16) {
                    measureStatus.add(KitchenScaleMeasureStatus.measure_mode)
                } else {
                    measureStatus.add(KitchenScaleMeasureStatus.unmeasure_mode)
                }
                if (byteArray[index].toInt() and 0x20 == 32) {
                    measureStatus.add(KitchenScaleMeasureStatus.tare_mode)
                } else {
                    measureStatus.add(KitchenScaleMeasureStatus.not_tare_mode)
                }
                if (byteArray[index].toInt() and 0x40 == 64) {
                    measureStatus.add(KitchenScaleMeasureStatus.negtive_value_status)
                } else {
                    measureStatus.add(KitchenScaleMeasureStatus.positive_value_status)
                }
                // Byte is signed in Kotlin, so a negative value means bit 7 is set.
                if (byteArray[index] < 0) {
                    measureStatus.add(KitchenScaleMeasureStatus.zero_status)
                } else {
                    measureStatus.add(KitchenScaleMeasureStatus.not_zero_status)
                }
                // Any non-zero byte after the status byte counts as overweight.
                if (byteArray[index + 1].toInt() == 0) {
                    measureStatus.add(KitchenScaleMeasureStatus.not_overweight)
                } else {
                    measureStatus.add(KitchenScaleMeasureStatus.overweight)
                }
            }

            return CmdKitchenScaleData(
                null, null,
                weight, battery, unit, countDownSeconds, sectionWeight, measureStatus)
        }

        /**
         * Every shifted byte is masked to its own 8-bit lane so sign extension cannot leak; the
         * result runs from 0 to 0xFFFFFF, and 80 in data[2] gives 0x800000.
         */
        @Keep
        fun byte2int24(data: ByteArray): Int {
            return data[0].toInt() and 0xff or
                    (data[1].toInt() shl 8 and MaskCode.SAVE_SECONDLY_LOW_8_BIT) or
                    (data[2].toInt() shl 16 and MaskCode.SAVE_SECONDLY_HIGH_8_BIT)
        }

        /**
         * Little-endian unsigned 16-bit value from 0 to 65535.
         */
        @Keep
        fun bytes2int(data: ByteArray) = ((data[0].toInt() and 0xff) or (data[1].toInt() shl 8 and MaskCode.SAVE_SECONDLY_LOW_8_BIT))

        /**
         * Reads a 16-bit little-endian SFLOAT: bits 12-15 are a 4-bit two's-complement exponent,
         * bits 0-11 a 12-bit two's-complement mantissa, and the value is mantissa times ten to the
         * exponent.
         */
        @Keep
        fun sfloatBytestoFloat(data: ByteArray): Float {
            var mantissa = 0
            val tmp = data[0].toInt() and 0xff or
                    (data[1].toInt() shl 8 and MaskCode.SAVE_SECONDLY_LOW_8_BIT)
            // Bit 15 is the sign bit of the exponent field.
            val valueSign = tmp and MaskCode.SAVE_16TH_BIT shr 15
            var exponents = tmp and MaskCode.SAVE_HIGH_4_BIT shr 12
            val mantissaSign = tmp and MaskCode.SAVE_12TH_BIT shr 11
            when (valueSign) {
                // positive: the 4-bit exponent is used as it is
                0 -> {}
                // Subtracting one, inverting and masking to four bits gives the magnitude, so 0xF
                // becomes -1 and 0x8 becomes -8.
                1 -> {
                    exponents -= 1
                    exponents = exponents.inv() and MaskCode.SAVE_LOW_4_BIT
                    exponents = -exponents
                }
                else -> exponents = 0
            }
            when (mantissaSign) {
                0 -> mantissa = tmp and MaskCode.SAVE_LOW_12_BIT
                // Same two's-complement undo on 11 bits, so 0xFFF gives -1 and 0x800 gives -2048.
                1 -> mantissa = -(((tmp and MaskCode.SAVE_LOW_11_BIT).inv() and MaskCode.SAVE_LOW_11_BIT) + 1)
            }
            // For tmp 0xF12C, the exponent -1 and mantissa 300 give 30.0.
            return (mantissa * Math.pow(10.0, exponents.toDouble())).toFloat()
        }
    }


}
