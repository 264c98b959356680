/*
 * Carries one integer latency reading on topic diag/mqtt_latency. The reading goes out as decimal
 * text, and decoding falls back to 0 whenever the payload cannot be read as an integer.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class CmdMqttLatency(val value: Int) : MqttCommand {
    @get:Keep
    override val payload: Int
        get() = value

    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, this.value.toString().toByteArray())
    }

    companion object {
        /**
         * Two segments, which getJoinedTopic renders as diag/mqtt_latency.
         */
        private val TOPIC = MqttTopicPath(listOf("diag", "mqtt_latency"))

        /**
         * Creates a [MqttCommandParser] for parsing [CmdMqttLatency] commands.
         */
        @get:Keep
        val parser: MqttCommandParser<CmdMqttLatency>
            get() = MqttCommandParser(
            commandType = CmdMqttLatency::class.java,
            topic = TOPIC,
            create = { b, _ ->
                try {
                    // Exceptions are printed and mapped to null, so decode reports no command
                    // rather than throwing.
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        @Keep
        private fun fromMqttPayload(record: MqttRecord): CmdMqttLatency {
            // For example "120" gives 120, while "12ms" or a payload of another type gives 0.
            val value = record.getValueToString()?.toIntOrNull() ?: 0
            return CmdMqttLatency(value = value)
        }
    }
}
