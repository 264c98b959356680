/*
 * Holds a turbo setting, stored as a Byte level, and carries it over BLE, UDP and MQTT. BLE and
 * UDP pass the base command's raw payload both ways. The MQTT form depends on the target device:
 * toMqttPayload looks up the device configuration and sends either a numeric level or a true/false
 * flag, and fromMqttPayload accepts both forms. CMD is the default UDP key and yields the default
 * BLE UUID. Every parser factory prints decoding errors and returns null.
 */
package com.gardaria.core.api.commands

import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.appConfig
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.core.utils.DeviceUtils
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
import java.util.UUID

public class CmdTurbo : GenericCommand<Byte>, UdpCommand, MqttCommand, BleCommand {
    constructor() : super(0)
    /**
     * true is stored as level 1, the only value that toMqttPayload sends as "true" to flag-only
     * devices.
     */
    public constructor(enabled: Boolean) : super(if (enabled) 1 else 0)
    constructor(value: Byte) : super(value)
    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray = payload

    override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

    override fun toMqttPayload(path: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // getValue throws for a device type missing from devicesMap. Nothing here catches it, so
        // callers of toMqttPayload receive the exception.
        val device = appConfig.devicesMap.getValue(device.getAsDeviceType())
        // Devices with a ranged turbo limit get the numeric level, others a boolean flag
        val isSpeedSupported = DeviceUtils.getFeatureLimits(device, DeviceFeature.turbo)?.isRange() == true
        // and(0xff) undoes sign extension, so a stored byte of -56 goes out as "200". On flag-only
        // devices only a value of exactly 1 is sent as "true", so level 2 is sent as "false".
        return MqttRecord(
            path,
            if (isSpeedSupported) value.toInt().and(0xff).toString().toByteArray()
            else (value.toInt() == 1).toString().toByteArray()
        )
    }

    override fun toString(): String {
        return "CmdTurbo {\n\tenabled=$value\n}"
    }

    public companion object {
        /**
         * The default key for udpParser; a non-null cmd argument replaces it for that parser only.
         */
        public const val CMD: Byte = 0x31

        public val uuid: UUID = getCmdToUUID(CMD)

        /**
         * UDP
         */

        public fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdTurbo> =
            UdpCommandParser(CmdTurbo::class.java, (cmd ?: CMD)) { b, _ ->
                try {
                    CmdTurbo(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * MQTT
         */

        public val TOPIC: MqttTopicPath = MqttTopicPath(listOf("turbo"))

        public fun fromMqttPayload(record: MqttRecord): CmdTurbo {
            var value: Byte = 0
            try {
                val string = String(record.getValueAsBytes(), Charsets.UTF_8)
                // "true" maps to 1; "false" and other non-numbers map to 0. Numbers in
                // 128..255, e.g. "200", are read as unsigned; numbers outside -128..255 give 0.
                value = if (string == "true") 1 else string.toIntOrNull()?.takeIf { it in -128..255 }?.toByte() ?: 0
            } catch (e: NumberFormatException) {
            }
            // Together with toMqttPayload this round-trips a ranged level: "200" is stored as -56
            // and written back as "200".
            return CmdTurbo(value)
        }

        public fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdTurbo> =
            MqttCommandParser(CmdTurbo::class.java, path ?: TOPIC) { b, _ ->
                try {
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        /**
         * BLE
         */

        public fun bleParser(uuid: UUID? = null): BleCommandParser<CmdTurbo> =
            BleCommandParser(CmdTurbo::class.java, uuid ?: Companion.uuid) { b, _ ->
                try {
                    CmdTurbo(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

    }
}
