package com.gardaria.transport.ble.lifesense.commands

import androidx.annotation.Keep

import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A weight measurement of a Lifesense A2 scale (characteristic 0x8A21). Layout: flags byte
 * (bit 2 time, bit 3 resistance, bit 4 user id and status follow; bits 5-6 unit 0 kg, 1 lb,
 * 2 st), weight as a 32-bit IEEE-11073 FLOAT, then the flagged fields in that order; a second
 * resistance may close the record.
 */
@Keep
data class CmdWeightA2Data(
    val weight: Double = 0.0,
    val deviceSelectedUnit: String = "kg",
    val resistance1: Double = 0.0,
    val resistance2: Double = 0.0,
    val userId: Int = 0,
    val dateTimestamp: Long = 0,
) : BleCommand {

    /** Nothing is sent for this command; the payload is always empty. */
    @Keep
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = byteArrayOf()

    companion object {
        /** The scale counts time in seconds from 2010-01-01 00:00 UTC. */
        private const val EPOCH_2010_SECONDS = 1262304000L

        /** 24-bit signed mantissa times ten to the signed 8-bit exponent. */
        private fun ByteBuffer.float11073(): Double {
            val raw = int
            val mantissa = (raw shl 8) shr 8
            val exponent = raw shr 24
            return mantissa * Math.pow(10.0, exponent.toDouble())
        }

        /**
         * Throws on a record shorter than its flags announce. Without a time field the receive
         * time is used.
         */
        @Keep
        fun fromBlePayload(bytes: ByteArray): CmdWeightA2Data {
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val flags = buffer.get().toInt()
            val weight = buffer.float11073()
            val unit = when (flags shr 5 and 0x03) {
                1 -> "lb"
                2 -> "st"
                else -> "kg"
            }
            val time = if (flags and 0x04 != 0) {
                (buffer.int.toLong() and 0xFFFFFFFFL) + EPOCH_2010_SECONDS
            } else {
                System.currentTimeMillis() / 1000
            }
            val resistance1 = if (flags and 0x08 != 0) buffer.float11073() else 0.0
            var userId = 0
            if (flags and 0x10 != 0) {
                userId = buffer.get().toInt() and 0xFF
                buffer.get()
            }
            val resistance2 = if (buffer.remaining() >= 4) buffer.float11073() else 0.0
            return CmdWeightA2Data(weight, unit, resistance1, resistance2, userId, time * 1000)
        }
    }
}
