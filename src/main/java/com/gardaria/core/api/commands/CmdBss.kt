/*
 * Models a one-byte setting that is sent and received over UDP, MQTT and BLE. The companion builds
 * one parser per transport. Each parser turns incoming data into a CmdBss; if construction throws,
 * it prints the stack trace and yields null rather than passing the exception on. UDP and BLE
 * carry the payload bytes unchanged in both directions. MQTT carries text whose form depends on
 * the target device's feature limits, which are looked up in the app config at send time.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.getAppConfig
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Device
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

class CmdBss(devicePayload: Byte = 0) : GenericCommand<Byte>(devicePayload), UdpCommand, MqttCommand, BleCommand {
    companion object {
        const val CMD: Byte = 41

        val uuid: UUID = CMD.getCmdToUUID()

        val TOPIC: MqttTopicPath = MqttTopicPath(listOf("bss"))


        /**
         * Passing cmd replaces the default CMD code this parser is registered under; the path and
         * uuid arguments below override TOPIC and uuid the same way.
         */
        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdBss> = UdpCommandParser(CmdBss::class.java, cmd ?: CMD) { bytes, _ ->
            try {
                CmdBss(bytes)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdBss> =
            MqttCommandParser(CmdBss::class.java, path ?: TOPIC) { record, _ ->
                try {
                    fromMqttPayload(record)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdBss> = BleCommandParser(
            CmdBss::class.java, uuid ?: CmdBss.uuid
        ) { payload, _ ->
            try {
                CmdBss(payload)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Worked values: "true" gives 1, "5" gives 5 and "-5" gives -5. "200" is out of range for
         * toByteOrNull but parses as an unsigned byte, so it gives the signed byte -56.
         */
        fun fromMqttPayload(record: MqttRecord): CmdBss {
            val data: Byte = try {
                val s = record.getValueAsBytes().decodeToString()
                // Only "true" and numeric text give a nonzero value. "false", other text, and
                // numbers outside -128..255 (such as "300") all fall back to 0.
                if (s == "true") 1
                else s.toByteOrNull() ?: s.toUByteOrNull()?.toByte() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
            return CmdBss(data)
        }
    }

    /**
     * Maps true to 1 and false to 0, matching what fromMqttPayload produces for "true" and
     * "false".
     */
    constructor(enabled: Boolean) : this(if (enabled) 1 else 0)
    constructor(payload: ByteArray) : this() {
        setPayload(payload)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(
        path: MqttTopicPath,
        device: DiscoveredDevice
    ): MqttRecord {
        // Shadows the parameter with the configured Device for this device type. The cast throws
        // if devicesMap has no entry, and that exception escapes toMqttPayload.
        val device = getAppConfig().devicesMap[device.getAsDeviceType()] as Device
        val limit = DeviceUtils.getFeatureLimits(device, DeviceFeature.bss)

        // With a range limit the raw value is sent, otherwise it is sent as a boolean
        val cmdValue = if (limit?.isRange() == true) {
            // Reading the byte as unsigned keeps values above 127 positive, so a stored -56 goes
            // out as "200", which fromMqttPayload reads back as -56.
            value.toUByte().toString().encodeToByteArray()
        } else {
            // Only exactly 1 counts as on, so any other value such as 2 is sent as "false".
            val boolVal = value == 1.toByte()
            boolVal.toString().encodeToByteArray()
        }
        return MqttRecord(path, cmdValue)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toString(): String {
        return "CmdBss {\n\tvalue=$value\n}"
    }
}
