/*
 * Carries a device-type code as a Short over UDP, BLE and MQTT. UDP and BLE use the inherited
 * payload bytes and key their parsers on CMD or on the UUID derived from it. MQTT uses decimal
 * text under TOPIC. Each parser catches any decoding exception and returns null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.charset.StandardCharsets
import java.util.UUID

class CmdDeviceType : GenericCommand<Short>, UdpCommand, BleCommand, MqttCommand {

    constructor() : super(0.toShort())
    constructor(value: Short) : super(value)
    /**
     * The value starts at 0 before setPayload reads the bytes. Both binary parsers construct
     * through here.
     */
    constructor(bytes: ByteArray) : super(0.toShort()) {
        setPayload(bytes)
    }

    companion object {
        const val CMD = 0x89.toByte()
        fun udpParser(port: Byte? = null): UdpCommandParser<CmdDeviceType> =
            UdpCommandParser(CmdDeviceType::class.java, port ?: CMD) { b, _ ->
                try {
                    CmdDeviceType(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        /**
         * Computed from CMD when the companion is initialized. It is used by bleParser when no
         * UUID is given.
         */
        val uuid = CMD.getCmdToUUID()
        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdDeviceType> =
            BleCommandParser(CmdDeviceType::class.java, uuid ?: CmdDeviceType.uuid) { b, _ ->
                try {
                    CmdDeviceType(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }


        val TOPIC = MqttTopicPath(listOf("device_type"))
        fun mqttParser(topic: MqttTopicPath? = null): MqttCommandParser<CmdDeviceType> =
            MqttCommandParser(CmdDeviceType::class.java, topic ?: TOPIC) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        /**
         * The text is parsed as an Int and then cut to 16 bits. "12" gives 12, and "70000" gives
         * 4464 because only the low 16 bits survive. Non-numeric text gives 0.
         */
        fun fromMqttPayload(record: MqttRecord): CmdDeviceType = CmdDeviceType((String(record.getValueAsBytes(), Charsets.UTF_8).toIntOrNull() ?: 0).toShort())
    }

    override fun toString() = "CmdDeviceType {\n\tvalue=$value\n}"

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    /**
     * Short.toString yields signed decimal, so a negative code goes out with a leading minus sign,
     * which fromMqttPayload's toIntOrNull accepts.
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) =
        MqttRecord(topic, value.toString().toByteArray(StandardCharsets.UTF_8))

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload
}
