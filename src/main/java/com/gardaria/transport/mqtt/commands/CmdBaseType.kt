/*
 * Carries a short base-type code over MQTT. toMqttPayload writes the code as decimal text bytes
 * under the given topic. The companion parser reads records on the "basetype" topic back through
 * fromMqttPayload and turns any thrown exception into null.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class CmdBaseType(val baseType: Short): MqttCommand {
    @get:Keep
    override val payload get() = baseType
    @Keep
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord =
        MqttRecord(topic, baseType.toString().toByteArray())

    companion object {
        // Missing text, or text outside the Short range, falls back to 0, so "40000" gives
        // CmdBaseType(0).
        @Keep
        fun fromMqttPayload(record: MqttRecord): CmdBaseType = record.getValueToString()?.toShortOrNull()?.let {
            CmdBaseType(it)
        } ?: CmdBaseType(0)
        @JvmField
        val TOPIC = MqttTopicPath(listOf("basetype"))

        // The getter builds a new parser on each access.
        val parser: MqttCommandParser<CmdBaseType>
            @Keep
            get() = MqttCommandParser<CmdBaseType>(CmdBaseType::class.java, TOPIC) { payload, _ ->
                try {
                    fromMqttPayload(payload)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }
}
