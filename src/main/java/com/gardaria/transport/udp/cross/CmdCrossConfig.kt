/*
 * Builds and parses the UDP command with code 0x83, which configures cross devices or asks for
 * their list. An outgoing command's bytes come from its fields: a MAC address plus an optional
 * token, or else a single scan-flag byte. An incoming reply starts with a little-endian 16-bit
 * count. A zero count means either an empty list or an error/rssi/token result, and a nonzero
 * count means that many 8-byte type-and-MAC records. `parser` wraps `fromUdpPayload` and turns any
 * parse failure into null.
 */
package com.gardaria.transport.udp.cross

import androidx.annotation.Keep
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList

@Keep
data class CmdCrossConfig(
    val finder: DiscoveredDevice? = null,
    val enableScanFlag: Boolean = false,
    val result: Short = 0,
    val error: Byte = 0,
    val rssi: Byte = 0,
    val token: DeviceToken? = null,
    val crossDevices: List<CrossDiscoveredDevice>? = null,
    val crossDeviceMac: MacAddress? = null,
): UdpCommand {

    @get:Keep
    override val payload: ByteArray
        get() {
            // A MAC, when set, takes priority: the bytes are the MAC followed by the token bytes
            // if a token exists. Otherwise they are one byte, 1 or 0, from `enableScanFlag`. For
            // example, `requestCrossDevicesList(true)` gives [0x01].
            return crossDeviceMac?.asByteArray?.let{mac ->
                token?.let { mac + it.token } ?: mac
            } ?: byteArrayOf((if (enableScanFlag) 1 else 0).toByte())
        }

    @Keep
    override fun toUdpPayload(device: DiscoveredDevice) = payload

    companion object {
        const val CMD = 0x83.toByte()

        @Keep
        fun configure(crossDeviceMac: MacAddress, token: DeviceToken?): CmdCrossConfig {
            // `enableScanFlag` is set here, but the payload ignores it because `crossDeviceMac` is
            // non-null.
            return CmdCrossConfig(enableScanFlag = true, crossDeviceMac = crossDeviceMac, token = token)
        }

        @Keep
        fun requestCrossDevicesList(enableScanFlag: Boolean): CmdCrossConfig {
            return CmdCrossConfig(enableScanFlag = enableScanFlag)
        }

        @Keep
        private fun fromUdpPayload(device: DiscoveredDevice, payload: ByteArray): CmdCrossConfig {
            // The first two bytes hold the record count, so shorter input cannot be read.
            if (payload.size < 2) {
                throw IllegalArgumentException("invalid payload (${payload.hexString()})")
            }

            val buffer = ByteBuffer.wrap(payload)

            val lengthRaw = ByteArray(2)
            buffer.get(lengthRaw)
            // Little-endian read, so the bytes 03 00 give a count of 3.
            val length = ByteBuffer.wrap(lengthRaw)
                .order(ByteOrder.LITTLE_ENDIAN)
                .short.toUShort().toShort()

            // With a zero count, the total size alone picks the shape.
            return if (length == 0.toShort()) {
                if(payload.size == 2){
                    CmdCrossConfig(device, crossDevices = ArrayList())
                }else  if(payload.size == 20){
                    // The layout after the count is error at offset 2, rssi at offset 3, then 16
                    // token bytes, giving 2+1+1+16 = 20.
                    val error = buffer.get()
                    val rssi = buffer.get()
                    val tokenBytes = ByteArray(16)
                    buffer.get(tokenBytes)
                    CmdCrossConfig(device, error = error, rssi = rssi, token = DeviceToken(tokenBytes))
                }else{
                    throw IllegalArgumentException("invalid payload (${payload.hexString()})")
                }
            } else {
                // Each record is 2 type bytes plus 6 MAC bytes. A count of 3 therefore needs
                // exactly 3*8+2 = 26 bytes, and any other size is rejected.
                if (payload.size != 8 * length + 2) {
                    throw IllegalArgumentException("invalid payload (${payload.hexString()})")
                }

                val crossDevices = mutableListOf<CrossDiscoveredDevice>()

                for (i in 0 until length) {
                    val typeRaw = ByteArray(2)
                    buffer.get(typeRaw)
                    val type = ByteBuffer.wrap(typeRaw)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .short.toUShort().toShort()

                    // The raw type is mapped using the finder's MAC and vendor name before it is
                    // stored.
                    val bleConvertedType = TransportManager.convertDiscoveryType(
                        device.macAddress,
                        type.toUShort().toInt(),
                        device.vendor.name
                    ).toShort()

                    val macRaw = ByteArray(6)
                    buffer.get(macRaw)
                    val mac = MacAddress.fromBytes(macRaw)

                    // Every listed device shares the finder's vendor and records the finder
                    // device.
                    crossDevices.add(
                        CrossDiscoveredDevice(mac, device.vendor, bleConvertedType, finder = device)
                    )
                }

                CmdCrossConfig(device, crossDevices = crossDevices)
            }
        }

        @get:Keep
        val parser
            get() = UdpCommandParser(CmdCrossConfig::class.java, CMD) { payload: ByteArray, device: DiscoveredDevice ->
                try {
                    fromUdpPayload(device, payload)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}

// Lowercase hex, two digits per byte, no separator.
@OptIn(ExperimentalUnsignedTypes::class)
private fun ByteArray.hexString(): String =
    asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
