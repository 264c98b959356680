/*
 * Adapts the core CmdHardware firmware-version command to MQTT on topic mcu_firmware and sends the
 * version string as bytes. Its parser is an ExtMqttCommandParser typed on CmdHardware, so encode
 * accepts any core CmdHardware and decode returns this subclass, and both pass through convert.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.CmdHardware
import com.gardaria.transport.core.discovery.DiscoveredDevice

/**
 * Command representing the hardware/firmware version of the MCU.
 *
 * Maps to topic: `mcu_firmware`
 */
@Keep
class CmdMqttHardware(deviceHardware: String) : CmdHardware(deviceHardware), MqttCommand {
    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Never equal to a plain CmdHardware, even one with the same string.
        if (other !is CmdMqttHardware) return false
        if (!super.equals(other)) return false
        return true
    }

    @Keep
    override fun hashCode(): Int {
        // Equals adds only a type check, so delegating keeps equal objects hashing alike.
        return super.hashCode()
    }

    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, deviceHardware.toByteArray())
    }

    companion object {
        private val TOPIC = MqttTopicPath(listOf("mcu_firmware"))

        /**
         * Creates an [ExtMqttCommandParser] for parsing [CmdHardware] commands.
         */
        @get:Keep
        val parser: ExtMqttCommandParser<CmdHardware, CmdMqttHardware>
            get() = ExtMqttCommandParser(
            commandType = CmdHardware::class.java,
            topic = TOPIC,
            create = { b, _ ->
                try {
                    // The CmdMqttHardware built here is rebuilt by convert from its deviceHardware
                    // before decode returns it.
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            },
            convert = { c -> CmdMqttHardware(deviceHardware = c.deviceHardware) },
        )

        @Keep
        private fun fromMqttPayload(record: MqttRecord): CmdMqttHardware {
            // A payload that is not a String or ByteArray gives an empty version string.
            return CmdMqttHardware(deviceHardware = record.getValueToString() ?: "")
        }
    }
}
