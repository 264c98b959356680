/*
 * Represents a one-byte child-lock value that travels over UDP, MQTT and BLE, built the same way
 * as CmdBss. The companion's three parsers map raw bytes (UDP, BLE) or an MQTT record into a
 * CmdChildLock, printing the stack trace and returning null when construction throws. Outgoing UDP
 * and BLE data is the stored payload as it is. Outgoing MQTT text is chosen by the device's
 * child_lock feature limit from the app config, so it is either a number or "true"/"false".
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

class CmdChildLock(enable: Byte = 0) : GenericCommand<Byte>(enable), UdpCommand, MqttCommand, BleCommand {

    companion object {
        const val CMD: Byte = 0x1E
        const val DEFAULT_LENGTH = 1
        val uuid: UUID = CMD.getCmdToUUID()

        val TOPIC = MqttTopicPath(listOf("child_lock"))

        /**
         * An explicit cmd replaces the default CMD code, so the same parsing can be registered
         * under another command code.
         */
        fun udpParser(cmd: Byte? = null): UdpCommandParser<CmdChildLock> = UdpCommandParser(CmdChildLock::class.java, cmd ?: CMD
        ) { bytes, _ ->
            try {
                CmdChildLock(bytes)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(path: MqttTopicPath? = null): MqttCommandParser<CmdChildLock> = MqttCommandParser(
            CmdChildLock::class.java, path ?: TOPIC
        ) { record, _ ->
            try {
                fromMqttPayload(record)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun bleParser(uuid: UUID? = null): BleCommandParser<CmdChildLock> = BleCommandParser(
            CmdChildLock::class.java, uuid ?: CmdChildLock.uuid
        ) { bytes, _ ->
            try {
                CmdChildLock(bytes)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Example traces: "1" gives 1; "255" overflows the signed parse and falls back to the
         * unsigned one, giving -1; "false" gives 0 because it is neither "true" nor a number.
         */
        fun fromMqttPayload(record: MqttRecord): CmdChildLock {
            val enable: Byte = try {
                val s = record.getValueAsBytes().decodeToString()
                // "true" becomes 1. Text that is not an integer in -128..255 ("false", "300", "on")
                // becomes 0.
                if (s == "true") 1
                else s.toByteOrNull() ?: s.toUByteOrNull()?.toByte() ?: 0
            } catch (e: NumberFormatException) {
                0
            }
            return CmdChildLock(enable)
        }
    }

    /**
     * true is stored as 1 and false as 0.
     */
    constructor(enabled: Boolean) : this(if (enabled) 1 else 0)
    /**
     * Starts from the default value 0, then hands the raw bytes to setPayload; both the UDP and
     * BLE parsers build commands this way.
     */
    constructor(payload: ByteArray) : this() {
        setPayload(payload)
    }

    override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toMqttPayload(path: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // Resolves the configured Device for this device type. The non-null cast throws when
        // devicesMap lacks the type, and no catch on this send path handles it.
        val device = getAppConfig().devicesMap[device.getAsDeviceType()] as Device
        val limit = DeviceUtils.getFeatureLimits(device, DeviceFeature.child_lock)

        // With a range limit the raw value is sent, otherwise it is sent as a boolean
        val cmdValue = if (limit?.isRange() == true) {
            // A stored -1 is read as unsigned and sent as "255".
            value.toUByte().toString().encodeToByteArray()
        } else {
            val boolVal = value == 1.toByte()
            // Any value other than exactly 1 goes out as "false", so 2 or -1 both read as off on
            // this path.
            boolVal.toString().encodeToByteArray()
        }
        return MqttRecord(path, cmdValue)
    }

    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return payload
    }

    override fun toString(): String {
        return "CmdChildLock {\n\tenabled=$value\n}"
    }
}
