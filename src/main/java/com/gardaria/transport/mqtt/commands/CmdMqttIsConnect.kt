package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class CmdMqttIsConnect(val isConnected: Boolean) : MqttCommand {
    @get:Keep
    override val payload: Boolean
        get() = isConnected

    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        // Writes the error flag (the inverse of isConnected) as "true" or "false".
        return MqttRecord(topic, (!this.isConnected).toString().toByteArray())
    }

    companion object {
        /**
         * The MQTT topic path for connection status updates.
         */
        @JvmField
        val TOPIC = MqttTopicPath(listOf("error", "connection"))

        /**
         * Creates a [MqttCommandParser] for parsing [CmdMqttIsConnect] commands.
         */
        @get:Keep
        val parser: MqttCommandParser<CmdMqttIsConnect>
            get() = MqttCommandParser(
            commandType = CmdMqttIsConnect::class.java,
            topic = TOPIC,
            create = { b, _ ->
                try {
                    // Parsing errors are printed and mapped to null.
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        /**
         * Creates a [CmdMqttIsConnect] instance from a [MqttRecord].
         * Connection status is inverted: "true" in record means disconnected (isConnected=false).
         */
        @Keep
        fun fromMqttPayload(record: MqttRecord): CmdMqttIsConnect {
            // Only the exact text "true" counts as disconnected; "TRUE", " true", an empty payload
            // or a non-text value all yield isConnected = true.
            val isConnected = record.getValueToString() != "true"
            return CmdMqttIsConnect(isConnected = isConnected)
        }
    }
}
