/*
 * CmdProxyDevices reads the list of devices behind a proxy host and sends a single pairing type
 * back to it. Inbound data arrives as UDP command 0xA0 or MQTT topic proxy/devices. Both parsers
 * pass the raw bytes to fromBytes, which unpacks fixed 8-byte entries into ProxyDiscoveredDevice
 * objects linked to the host. Outbound, only typeToPair is sent: two little-endian bytes over UDP,
 * or its decimal text over MQTT.
 */
package com.gardaria.transport.proxy.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.proxy.ProxyDiscoveredDevice
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
data class CmdProxyDevices(
    val host: DiscoveredDevice,
    val typeToPair: Short = 0,
    val devices: List<ProxyDiscoveredDevice> = listOf()
) : UdpCommand, MqttCommand {

    /**
     * Exposes the parsed device list, not the bytes that the outbound methods build.
     */
    @get:Keep
    override val payload
        get() = devices

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdProxyDevices) return false

        if (host != other.host) return false
        if (typeToPair != other.typeToPair) return false
        if (devices != other.devices) return false

        return true
    }

    override fun hashCode(): Int {
        var result = host.hashCode()
        result = 31 * result + typeToPair
        result = 31 * result + devices.hashCode()
        return result
    }

    companion object {

        const val CMD = 0xA0.toByte()

        private val TOPIC = MqttTopicPath(listOf("proxy", "devices"))

        @Keep
        fun getUdpParser(): UdpCommandParser<CmdProxyDevices> {
            return UdpCommandParser(
                CmdProxyDevices::class.java,
                CMD
            ) { b, d ->
                try {
                    fromBytes(b, d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        @Keep
        fun getMqttParser(): MqttCommandParser<CmdProxyDevices> {
            return MqttCommandParser(
                CmdProxyDevices::class.java,
                TOPIC
            ) { b, d ->
                try {
                    fromBytes(b.getValueAsBytes(), d)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        @OptIn(ExperimentalUnsignedTypes::class)
        @Keep
        private fun fromBytes(data: ByteArray, device: DiscoveredDevice): CmdProxyDevices {
            // each entry is a 6-byte MAC followed by a 2-byte device type
            val count = data.size / 8.0
            if (count.toInt().toDouble() != count) {
                // The hex dump in the message is printed by the parser lambdas, which then return
                // null.
                throw IllegalArgumentException("invalid payload (${data.asUByteArray().joinToString("") {
                    it.toString(16).padStart(2, '0')
                }})")
            }

            // Byte order only affects the 2-byte type; the MAC bytes are copied as they are.
            val buf = ByteBuffer
                .wrap(data)
                .order(ByteOrder.LITTLE_ENDIAN)

            val list = mutableListOf<ProxyDiscoveredDevice>()
            for (i in 0 until count.toInt()) {
                val mac = ByteArray(6).apply { buf.get(this) }
                val type = buf.short
                // Each child takes its vendor from the host and keeps a reference to the host.
                list.add(ProxyDiscoveredDevice(MacAddress.fromBytes(mac), device.vendor, type, host = device))
            }

            return CmdProxyDevices(
                device,
                typeToPair = 0,
                list.filter { it.type.toInt() != 0 && it.macAddress != MacAddress.empty }
            )
        }
    }

    @Keep
    override fun toMqttPayload(
        topic: MqttTopicPath,
        device: DiscoveredDevice
    ): MqttRecord {
        // Uses the given topic; e.g. typeToPair 5 is sent as the text "5".
        return MqttRecord(
            topic,
            typeToPair.toString().toByteArray()
        )
    }

    @Keep
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        val buf = ByteBuffer
            .allocate(2)
            .order(ByteOrder.LITTLE_ENDIAN)

        // Little-endian, so 0x0102 is sent as bytes 02 01.
        buf.putShort(typeToPair)
        return buf.array()
    }
}
