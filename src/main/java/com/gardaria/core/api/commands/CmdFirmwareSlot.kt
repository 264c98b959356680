/*
 * Decodes one firmware slot's version report received over MQTT into a command holding the
 * version, the slot index and the slot's firmware type. The parser from mqttParser takes the slot
 * index from the incoming topic, then fromBytes looks up the slot's firmware type in the app
 * config entry for the device's type and parses the version from the record value as text.
 * toMqttPayload returns an empty byte array for the given topic. Any exception while decoding is
 * printed and the parser yields null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.getAppConfig
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.ext.getAsDeviceType
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.mqtt.commands.getValueToString

data class CmdFirmwareSlot(
    val deviceFirmware: DeviceFirmware,
    val slotId: Int,
    val firmwareType: FirmwareType
) : MqttCommand {
    override val payload: String = deviceFirmware.toString()

    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, byteArrayOf())
    }

    companion object {
        val TOPIC = MqttTopicPath(listOf("firmware", "slot", "+"))

        fun fromBytes(mqttRecord: MqttRecord, slotId: Int, discDevice: DiscoveredDevice): CmdFirmwareSlot {
            val slots = getAppConfig().devicesMap[discDevice.getAsDeviceType()]?.params?.firmwareSlots

            // The type comes from the configured slot at slotId; when there is none, only slot 0
            // falls back to wifi. For example, slotId 3 with two configured slots gives null, and
            // the check below throws.
            val fwType = slots?.getOrNull(slotId)?.type ?:
                if (slotId == 0) FirmwareType.wifi
                else null

            if (fwType == null) throw IllegalArgumentException("unknown fw type")

            val bytes = mqttRecord.getValueAsBytes()
            // Values shorter than 4 bytes are rejected, although the version is then read as a
            // string, with "0.0.0" used when getValueToString returns null.
            if (bytes.size < 4)
                throw IllegalArgumentException("invalid length")

            val version = (mqttRecord.getValueToString() ?: "0.0.0")
                .let { DeviceFirmware.fromString(it) }

            return CmdFirmwareSlot(
                deviceFirmware = version,
                slotId = slotId,
                firmwareType = fwType
            )
        }

        fun mqttParser(
            path: MqttTopicPath? = null
        ) = MqttCommandParser(
            commandType = CmdFirmwareSlot::class.java,
            topic = path ?: TOPIC,
            create = { mqttRecorder, discDevice ->
                try {
                    // the slot index is the topic segment matching the "+" wildcard
                    val pos = (path ?: TOPIC).value.indexOf("+")
                    // This reads the segment at the wildcard's position in the received topic, so
                    // firmware/slot/1 gives pos 2 and index 1. A non-numeric segment, or a pattern
                    // without "+" (pos -1), throws, and the catch turns that into null.
                    val index = mqttRecorder.topic.value[pos].toInt()

                    fromBytes(mqttRecorder, index, discDevice)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )
    }
}
