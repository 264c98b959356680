/*
 * Carries an integer gateway latency on the diag/gw_latency topic. It is sent as decimal text and
 * read back by the companion parser through fromMqttPayload.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class CmdGatewayLatency(val value: Int): MqttCommand {
    @get:Keep
    override val payload get() = value
    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord =
        MqttRecord(topic, value.toString().toByteArray())

    companion object {
        // Non-numeric or missing text becomes 0, so "12ms" parses as CmdGatewayLatency(0), not 12.
        @Keep
        private fun fromMqttPayload(record: MqttRecord) = CmdGatewayLatency(record.getValueToString()?.toIntOrNull() ?: 0)

        private val TOPIC = MqttTopicPath(listOf("diag", "gw_latency"))

        val parser: MqttCommandParser<CmdGatewayLatency>
            @Keep
            get() = MqttCommandParser<CmdGatewayLatency>(CmdGatewayLatency::class.java, TOPIC) { payload, _ ->
                try {
                    fromMqttPayload(payload)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}
