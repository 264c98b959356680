/*
 * Wraps a chip string for the diag/chip topic. It is sent as the string's UTF-8 bytes and rebuilt
 * from the record's text, and the parser yields null if rebuilding throws.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class CmdChip(val value: String) : MqttCommand {
    @get:Keep
    override val payload get() = value
    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord =
        MqttRecord(topic, value.toByteArray())

    companion object {
        // A record with no string value gives CmdChip("") instead of null, so callers always
        // receive a command.
        @Keep
        private fun fromMqttPayload(record: MqttRecord): CmdChip = record.getValueToString()?.let {
            CmdChip(it)
        } ?: CmdChip("")

        private val TOPIC = MqttTopicPath(listOf("diag", "chip"))

        val parser: MqttCommandParser<CmdChip>
            @Keep
            get() = MqttCommandParser<CmdChip>(CmdChip::class.java, TOPIC) { payload, _ ->
                try {
                    fromMqttPayload(payload)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}
