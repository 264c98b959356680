/*
 * Carries one integer diagnostic reading on topic diag/gw_loss. It is written as decimal text and
 * read back through the companion parser, which returns 0 instead of failing when the payload is
 * not an integer.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class CmdGatewayLoss(val value: Int) : MqttCommand {
    @get:Keep
    override val payload: Int
        get() = value

    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
        return MqttRecord(topic, this.value.toString().toByteArray())
    }

    companion object {
        private val TOPIC = MqttTopicPath(listOf("diag", "gw_loss"))

        /**
         * Creates a [MqttCommandParser] for parsing [CmdGatewayLoss] commands.
         */
        @get:Keep
        val parser: MqttCommandParser<CmdGatewayLoss>
            get() = MqttCommandParser(
            commandType = CmdGatewayLoss::class.java,
            topic = TOPIC,
            create = { b, _ ->
                try {
                    // Any exception is printed and turned into null, which
                    // MqttCommandParser.decode hands back as no command.
                    fromMqttPayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        )

        @Keep
        private fun fromMqttPayload(record: MqttRecord): CmdGatewayLoss {
            // For example "-3" gives -3, while "3.5", an empty payload or a payload that is
            // neither String nor ByteArray gives 0.
            val value = record.getValueToString()?.toIntOrNull() ?: 0
            return CmdGatewayLoss(value = value)
        }
    }
}
