/*
 * Wraps an opaque byte array as a Lifesense command that goes out with opcode 0x21 in front. The
 * array can come from generate() or from bytes handed to the parser. equals and hashCode are
 * overridden so that two instances match by array content rather than by array reference.
 */
package com.gardaria.transport.ble.lifesense.commands

import androidx.annotation.Keep

import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.ble.lifesense.LifesenseUUID
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

import java.util.Arrays
import java.util.Random

@Keep
data class CmdBroadcastId(val value: ByteArray) : BleCommand, DeviceCommand {

    /**
     * Prepends the opcode to value, so value 0A 0B 0C 0D becomes 21 0A 0B 0C 0D; the device
     * argument is not read.
     */
    @Keep
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = byteArrayOf(CMD) + value

    /**
     * Exposes value itself, without the opcode byte.
     */
    @get:Keep
    override val payload: Any? get() = value

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other != null && other is CmdBroadcastId) {
            // Arrays.equals compares element by element, which keeps equals consistent with the
            // content-based hashCode below.
            if (!Arrays.equals(value, other.value)) return false
        } else {
            return false
        }
        return true
    }

    @Keep
    override fun hashCode(): Int {
        return Arrays.hashCode(value)
    }


    companion object {
        private const val CMD: Byte = 0x21

        @Keep
        fun generate(): CmdBroadcastId {
            val rnd = Random().nextInt()
            val byteArray = ByteArray(4)
            byteArray[0] = (rnd shr 24 and 0xFF).toByte()
            byteArray[1] = (rnd shr 16 and 0xFF).toByte()
            byteArray[2] = (rnd shr 8 and 0xFF).toByte()
            byteArray[3] = (rnd and 0xFF).toByte()
            return CmdBroadcastId(byteArray)
        }

        /**
         * Each read builds a new parser that wraps the received bytes unchanged as value and
         * ignores the lambda's second argument.
         */
        @get:Keep
        val parser: BleCommandParser<CmdBroadcastId>
            get() = BleCommandParser<CmdBroadcastId>(
                commandType = CmdBroadcastId::class.java,
                characteristic = LifesenseUUID.COMMAND_CHARACTERISTIC_UUID
            ) { bytes, _ -> CmdBroadcastId(bytes) }
    }
}
