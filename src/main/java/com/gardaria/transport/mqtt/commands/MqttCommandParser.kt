package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

/**
 * Standard parser implementation for MQTT commands.
 *
 * Handles decoding of [MqttRecord] back into the typed [Command] and
 * encoding of [Command] back into an [MqttRecord].
 */
@Keep
class MqttCommandParser<Command : MqttCommand>(
    override val commandType: Class<Command>,
    override val topic: MqttTopicPath,
    override val joinable: Boolean = false,
    val create: (MqttRecord, DiscoveredDevice) -> Command?
) : MqttCommandParserBase {
    @Keep
    override fun decode(input: Any, device: DiscoveredDevice): Command? {
        // Input that is not an MqttRecord is not handled here and gives null.
        val record = input as? MqttRecord ?: return null
        return create(record, device)
    }

    @Keep
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): MqttRecord? {
        // Commands not implementing MqttCommand give null instead of throwing; the parser's own
        // topic is used, not one from the command.
        val cmd = command as? MqttCommand ?: return null
        return cmd.toMqttPayload(topic, device)
    }
}
