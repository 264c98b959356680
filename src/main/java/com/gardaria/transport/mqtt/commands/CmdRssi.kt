/*
 * Carries one integer signal reading on topic diag/rssi. It is written as decimal text, so a
 * negative reading keeps its minus sign, and the parser returns 0 for unparseable input.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class CmdRssi(val value: Int) : MqttCommand {
    @get:Keep
    override val payload: Int
        get() = value

    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, this.value.toString().toByteArray())
    }

    companion object {
        /**
         * Two segments, which getJoinedTopic renders as diag/rssi.
         */
        private val TOPIC = MqttTopicPath(listOf("diag", "rssi"))

        /**
         * Creates a [MqttCommandParser] for parsing [CmdRssi] commands.
         */
        @get:Keep
        val parser: MqttCommandParser<CmdRssi>
            get() = MqttCommandParser(
            commandType = CmdRssi::class.java,
            topic = TOPIC,
            create = { b, _ ->
                try {
                    // A thrown exception is printed and becomes null.
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        @Keep
        private fun fromMqttPayload(record: MqttRecord): CmdRssi {
            // For example "-67" gives -67, while "" or "abc" gives 0, the same as a reading of
            // zero.
            val value = record.getValueToString()?.toIntOrNull() ?: 0
            return CmdRssi(value = value)
        }
    }
}
