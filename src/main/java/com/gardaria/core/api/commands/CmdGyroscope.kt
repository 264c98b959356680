/*
 * Models a gyroscope reading as an Int command that can be sent and received over UDP, BLE and
 * MQTT. Over UDP and BLE the bytes travel as the binary payload managed by GenericCommand, while
 * MQTT carries the value as decimal text. The companion builds one parser per transport, and each
 * defaults to CMD, uuid or TOPIC when no override is passed. Every parser turns an exception
 * during decoding into a printed stack trace and a null result.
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

/**
 * The no-arg and byte-array constructors both start the value at 0, and the byte-array constructor
 * then lets setPayload from GenericCommand replace it from raw bytes.
 */
class CmdGyroscope : GenericCommand<Int>, UdpCommand, BleCommand, MqttCommand {

    constructor() : super(0)

    constructor(value: Int) : super(value)

    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }

    /**
     * UDP and BLE send payload unchanged, in the binary form kept by GenericCommand, unlike the
     * text form used for MQTT.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    /**
     * MQTT carries the value as decimal UTF-8 text, so -15 is sent as the bytes of "-15".
     */
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) =
        MqttRecord(topic, value.toString().toByteArray(StandardCharsets.UTF_8))

    override fun toString(): String = "CmdGyroscope {\n\tgyroscope=$value\n}"

    companion object {
        const val CMD = 0x0C.toByte()
        val uuid = getCmdToUUID(CMD)
        val TOPIC = MqttTopicPath(listOf("gyroscope"))

        fun udpParser(cmd: Byte? = null) =
            UdpCommandParser(CmdGyroscope::class.java, cmd ?: CMD)
                { payload: ByteArray, _: DiscoveredDevice ->
                    try {
                        // Any exception thrown while building from the bytes is printed, and null
                        // is returned so no command is produced.
                        CmdGyroscope(payload)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

        fun bleParser(uuid: UUID? = null) =
            BleCommandParser(CmdGyroscope::class.java, uuid ?: this.uuid)
                { payload: ByteArray, _: DiscoveredDevice ->
                    try {
                        CmdGyroscope(payload)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }


        fun mqttParser(topic: MqttTopicPath? = null) =
            MqttCommandParser(CmdGyroscope::class.java, topic ?: this.TOPIC)
                { payload: MqttRecord, _: DiscoveredDevice ->
                    try {
                        fromMqttPayload(payload)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }


        /**
         * Parses the record's text as a decimal Int. Text that is not a plain integer, such as
         * "4.2", becomes 0 instead of failing, so mqttParser returns null only on other
         * exceptions.
         */
        fun fromMqttPayload(record: MqttRecord) =
            CmdGyroscope(
                record.getValueAsBytes().toString(StandardCharsets.UTF_8).run {
                    try {
                        this.toInt()
                    } catch (e: java.lang.NumberFormatException) {
                        0
                    }
                })

    }
}
