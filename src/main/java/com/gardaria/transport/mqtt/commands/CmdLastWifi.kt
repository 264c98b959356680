/*
 * Carries a single text value on topic last_wifi. The value is sent as the string's bytes and
 * decoded back unchanged, and a payload that is not text becomes an empty string.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class CmdLastWifi(val value: String) : MqttCommand {
    @get:Keep
    override val payload: String
        get() = value

    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, this.value.toByteArray())
    }

    companion object {
        @JvmField
        val TOPIC = MqttTopicPath(listOf("last_wifi"))

        /**
         * Creates a [MqttCommandParser] for parsing [CmdLastWifi] commands.
         */
        @get:Keep
        val parser: MqttCommandParser<CmdLastWifi>
            get() = MqttCommandParser(
            commandType = CmdLastWifi::class.java,
            topic = TOPIC,
            create = { b, _ ->
                try {
                    // The device argument is ignored, so the result depends only on the record;
                    // any exception becomes null.
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        @Keep
        private fun fromMqttPayload(record: MqttRecord): CmdLastWifi = CmdLastWifi(value = record.getValueToString() ?: "")
    }
}
