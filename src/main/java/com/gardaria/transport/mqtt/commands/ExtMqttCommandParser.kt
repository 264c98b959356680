package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

/**
 * Extended parser that handles conversion between MQTT and core commands.
 *
 * Useful when an MQTT handler needs to adapt a core [DeviceCommand] to an MQTT-specific command.
 */
@Keep
class ExtMqttCommandParser<Command : DeviceCommand, ExtCommand : MqttCommand>(
    override val commandType: Class<Command>,
    override val topic: MqttTopicPath,
    override val joinable: Boolean = false,
    val create: (MqttRecord, DiscoveredDevice) -> Command?,
    val convert: (Command) -> ExtCommand
) : MqttCommandParserBase {

    @Keep
    override fun decode(input: Any, device: DiscoveredDevice): ExtCommand? {
        val record = input as? MqttRecord ?: return null
        // A null from create stops decoding before convert runs.
        val command = create(record, device) ?: return null
        return convert(command)
    }

    @Keep
    @Suppress("UNCHECKED_CAST")
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): MqttRecord {
        // The command must be a Command; the cast is unchecked because of type erasure, so a wrong
        // type fails only inside convert, with ClassCastException.
        val mqttCommand: MqttCommand = convert(command as Command)
        return mqttCommand.toMqttPayload(topic, device)
    }
}
