/*
 * Carries a single keep-warm level byte and encodes it for Evo, UDP, BLE and MQTT. The byte
 * transports send the raw payload held by the generic base class, and their parsers build the
 * command straight from the received bytes. MQTT uses text instead. Incoming records are parsed by
 * fromMqttPayload, and the outgoing text depends on whether the target device's keep_warm feature
 * is declared as a range.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.getAppConfig
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.evo.commands.EvoCommand
import com.gardaria.transport.evo.commands.EvoCommandParser
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.nio.charset.StandardCharsets
import java.util.UUID

class CmdKeepWarm :
    GenericCommand<Byte>, EvoCommand, UdpCommand, MqttCommand, BleCommand {

    companion object {
        const val CMD: Byte = 0x10
        val TOPIC = MqttTopicPath(listOf("keepwarm"))
        /**
         * BLE id derived from the command byte, used as the default in bleParser.
         */
        val uuid = getCmdToUUID(CMD)

        fun fromMqttPayload(
            record: MqttRecord,
        ): CmdKeepWarm {
            return try {
                // "true" maps to 1. Any other text is read as a signed or unsigned byte, and
                // "false", non-numeric text or out-of-range numbers such as "300" become 0.
                val text = String(record.getValueAsBytes(), Charsets.UTF_8)
                val valueAsBoolean = text == true.toString()
                val value: Byte = if (valueAsBoolean) 1.toByte() else {
                    // For example, "200" does not fit a signed byte, so it is read as unsigned and
                    // stored as -56.
                    text.toByteOrNull() ?: text.toUByteOrNull()?.toByte() ?: 0
                }
                CmdKeepWarm(value)
            } catch (e: NumberFormatException) {
                CmdKeepWarm()
            }
        }

        /**
         * Each byte-based parser passes the raw array to the ByteArray constructor and yields null
         * if that throws.
         */
        fun udpParser(cmd: Byte? = null) = UdpCommandParser(
            CmdKeepWarm::class.java,
            cmd ?: CMD
        ) { b, _ ->
            try {
                CmdKeepWarm(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(
            topic:
            MqttTopicPath? = null
        ) = MqttCommandParser(
            CmdKeepWarm::class.java,
            topic ?: TOPIC
        ) { b, _ ->
            try {
                fromMqttPayload(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun bleParser(uuid: UUID? = null) = BleCommandParser(
            CmdKeepWarm::class.java,
            uuid ?: CmdKeepWarm.uuid
        ) { b, _ ->
            try {
                CmdKeepWarm(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun evoParser(cmd: Byte? = null) = EvoCommandParser(
            CmdKeepWarm::class.java,
            cmd ?: CMD
        ) { b, _ ->
            try {
                CmdKeepWarm(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * The default level is 0, the same value the Boolean constructor uses for false.
     */
    constructor() : super(0.toByte())

    constructor(b: Byte) : super(b)

    /**
     * true becomes 1 and false becomes 0, which matches how fromMqttPayload reads "true".
     */
    constructor(b: Boolean) : super(if (b) 1.toByte() else 0.toByte())

    /**
     * Starts at 0 and then lets the base class load the received bytes through setPayload.
     */
    constructor(bytes: ByteArray) : super(0.toByte()) {
        setPayload(bytes)
    }

    override fun toMqttPayload(path: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // The device's model comes from the app config by its type. Missing keep_warm limits count
        // as not range-capable.
        val range = DeviceUtils
            .getFeatureLimits(
                getAppConfig().devicesMap[device.getAsDeviceType()] as Device,
                DeviceFeature.keep_warm
            )?.isRange() ?: false
        // Range-capable devices take the raw level, others a boolean flag
        val keepWarmValue: String =
            if (range) {
                (value.toInt() and 0xff).toString()
            } else {
                (value.toInt() == 1).toString()
            }

        // On a range device, a stored -1 is sent as 255 after the 0xff mask. On other devices, 1
        // is sent as true and every other value, including 2, as false.
        return MqttRecord(path, keepWarmValue.toByteArray(StandardCharsets.UTF_8))
    }

    /**
     * Prints the stored level under the label enabled, whether or not the device treats it as a
     * range.
     */
    override fun toString(): String {
        return "CmdKeepWarm {\n" +
                "\tenabled=$value\n" +
                "}"
    }

    /**
     * All three byte transports send the same base-class payload unchanged.
     */
    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    override fun toEvoPayload(device: DiscoveredDevice): ByteArray = payload
}
