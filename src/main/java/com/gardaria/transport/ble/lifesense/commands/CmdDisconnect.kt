/*
 * Builds the one-byte Lifesense disconnect command 0x22, which has no fields and does not depend
 * on the device. Every read of payload allocates a new array.
 */
package com.gardaria.transport.ble.lifesense.commands

import androidx.annotation.Keep

import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
class CmdDisconnect : BleCommand, DeviceCommand {

    @Keep
    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    @get:Keep
    override val payload: ByteArray get() = byteArrayOf(CMD)

    companion object {
        private const val CMD: Byte = 0x22
    }
}
