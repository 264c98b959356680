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

@Keep
val defaultMqttCommandParsers: List<MqttCommandParserBase> = listOf(
    CmdBaseType.parser,
    CmdChip.parser,
    CmdFirmware.parser,
    CmdGatewayLatency.parser,
    CmdGatewayLoss.parser,
    CmdMqttHardware.parser,
    CmdLastWifi.parser,
    CmdMqttIsConnect.parser,
    CmdMqttLatency.parser,
    CmdRssi.parser,
)

/**
 * The receiver is the pattern. "+" matches any single segment, and a trailing "#" also absorbs all
 * further segments. For example, [a,+,#] matches [a,b,c,d].
 */
@Keep
fun MqttTopicPath.verifyTopicPath(other: MqttTopicPath): Boolean {
    // An empty pattern only matches an empty path.
    if (this.value.isEmpty() && other.value.isNotEmpty()) {
        return false
    }
    // Holds the last matched pattern segment. Only a final "#" lets topic segments beyond the
    // pattern's end keep matching, so [a,#,c] fails against [a,x,y].
    var nextValue: String? = null
    for (i in other.value.indices) {
        val element = other.value[i]
        val thisElement = this.value.getOrNull(i)
        if (element == thisElement || thisElement == "+" || thisElement == "#") {
            nextValue = thisElement
        } else if (thisElement == null && nextValue == "#") {
            // past the end of this path after a "#" segment: still matches
        } else {
            return false
        }
    }
    // Pattern segments left unmatched only pass when the single remaining one is a final "#".
    if (other.value.size < this.value.size) {
        return other.value.size == this.value.size - 1 && this.value.last() == "#"
    }
    return true
}
