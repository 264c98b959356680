/*
 * Carries the ioniser setting as a single byte value held by GenericCommand and sends it over BLE,
 * UDP and MQTT. BLE and UDP send payload as it is and parse incoming bytes through the ByteArray
 * constructor. MQTT encodes the value as text whose form depends on the device model's ioniser
 * limits, and fromMqttPayload reads that text back. On every transport, a failure while parsing is
 * printed and becomes null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.util.UUID

class CmdIonization : GenericCommand<Byte>, UdpCommand, MqttCommand, BleCommand {
    constructor(): super(0x00)

    constructor(value: Byte): super(value)

    /**
     * true becomes 1 and false becomes 0, the same encoding that toMqttPayload compares against
     * for devices without a range.
     */
    constructor(value: Boolean): super(if (value) 1 else 0)

    /**
     * Starts from 0 and then lets setPayload set the value from the received bytes.
     */
    constructor(bytes: ByteArray): super(0x00) {
        setPayload(bytes)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // The model's description is looked up in the app config by the device's type.
        val dev: Device = appConfig.devicesMap.getValue(device.getAsDeviceType())
        val limit = DeviceUtils.getFeatureLimits(dev, DeviceFeature.ioniser)

        // Range-capable devices take the numeric level, others a boolean flag.
        val data = if (limit?.isRange() == true) {
            // toUByte keeps the unsigned reading, so the byte -56 is sent as "200" and not as
            // "-56".
            value.toUByte().toString().toByteArray()
        } else {
            (this.value == 1.toByte()).toString().toByteArray()
        }

        return MqttRecord(topic, data)
    }

    override fun toString(): String {
        return "CmdIonization {\n\tenabled=$value\n}"
    }


    companion object {
        const val CMD = 0x18.toByte()
        val uuid = getCmdToUUID(CMD)
        val TOPIC = MqttTopicPath(listOf("ioniser"))
        const val DEFAULT_LENGTH: Int = 1

        /**
         * Each of the three parsers defaults to this class's uuid, CMD or TOPIC when no override
         * is given.
         */
        fun bleParser(uuid: UUID? = null) =
            BleCommandParser<CmdIonization>(
                commandType = CmdIonization::class.java,
                characteristic = uuid ?: CmdIonization.uuid,
                create = { bytes, _ ->
                    try {
                        CmdIonization(bytes)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                },
            )

        fun udpParser(cmd: Byte? = null) =
            UdpCommandParser<CmdIonization>(
                commandType = CmdIonization::class.java,
                cmd = cmd ?: CMD,
                create = { bytes, _ ->
                    try {
                        CmdIonization(bytes)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                },
            )

        fun mqttParser(path: MqttTopicPath? = null) =
            MqttCommandParser<CmdIonization>(
                commandType = CmdIonization::class.java,
                topic = path ?: TOPIC,
                create = { data, _ ->
                    try {
                        fromMqttPayload(data)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            )

        /**
         * Accepts both text forms that toMqttPayload produces, so a record from either a range
         * device or a flag device decodes to a byte value.
         */
        fun fromMqttPayload(record: MqttRecord): CmdIonization {
            val value = try {
                val string = String(record.getValueAsBytes(), Charsets.UTF_8)
                // "true" maps to 1. "false", non-numeric text and numbers outside -128..255 all
                // give 0. For example, "200" reads back as the byte -56 that was sent as "200",
                // and "300" as 0.
                if (string == "true") {
                    1.toByte()
                } else {
                    string.toByteOrNull() ?: string.toUByteOrNull()?.toByte() ?: 0.toByte()
                }
            } catch (e: NumberFormatException) {
                0.toByte()
            }
            return CmdIonization(value)
        }
    }
}
