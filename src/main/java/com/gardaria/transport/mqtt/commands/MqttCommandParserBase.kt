/*
 * Defines the contract for MQTT command parsers bound to a topic, and routes an incoming record to
 * every parser whose topic accepts it. Parsers flagged joinable read the record's value as a JSON
 * array and are called once per element, each element wrapped in a new record with its index and
 * the array size. Other parsers get the record unchanged. Commands from all matching parsers are
 * gathered into one list, and null stands for no result.
 */
package com.gardaria.transport.mqtt.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.utils.jsonDecoder
import com.gardaria.transport.core.utils.toAnyList
import kotlinx.serialization.json.JsonArray

@Keep
interface MqttCommandParserBase : DeviceCommandParser {
    
    /**
     * Each incoming record's topic is checked with verifyTopicPath to pick the parsers that see
     * it.
     */
    val topic: MqttTopicPath
    
    /**
     * Defaults to false. When true, decodeCommands splits array payloads per element, and
     * MqttConnection.send batches encoded values by joined topic.
     */
    @get:Keep
    val joinable: Boolean
        get() = false
    
    @Keep
    override fun decode(value: Any, device: DiscoveredDevice): MqttCommand?
    
    @Keep
    override fun encode(command: DeviceCommand, device: DiscoveredDevice): MqttRecord?
    
    companion object {
        
        @Keep
        fun decodeCommands(
            parsers: List<DeviceCommandParser>,
            device: DiscoveredDevice,
            record: MqttRecord,
        ): List<DeviceCommand>? {
            val topic = record.topic
            val filteredParsers = parsers.filterIsInstance<MqttCommandParserBase>()
                .filter { it.topic.verifyTopicPath(topic) }
            if (filteredParsers.isEmpty()) {
                return null
            }
            val result = mutableListOf<MqttCommand>()
            filteredParsers.forEach { parser ->
                if (parser.joinable) {
                    val cmds = mutableListOf<MqttCommand>()
                    try {
                        // This return leaves decodeCommands itself, not just the lambda, so a null
                        // value also drops commands already gathered from earlier parsers.
                        val value = record.getValueToString() ?: return null
                        // A parse or decode exception is caught below and discards only this
                        // parser's cmds, which reach result only after every element succeeds. For
                        // example, the value [5,7] yields records with value 5, index 0, total 2
                        // and value 7, index 1, total 2.
                        val valueArray = jsonDecoder.decodeFromString(JsonArray.serializer(), value).toAnyList.toMutableList()
                        // An empty array is still decoded once, with a null value
                        if (valueArray.isEmpty()) {
                            parser.decode(
                                MqttRecord(
                                    topic,
                                    null,
                                    0,
                                    0,
                                ),
                                device
                            )?.let { cmds.add(it) }
                        } else {
                            valueArray.forEachIndexed { index, any ->
                                parser.decode(
                                    MqttRecord(
                                        topic,
                                        any,
                                        index,
                                        valueArray.size,
                                    ),
                                    device
                                )?.let { cmds.add(it) }
                            }
                        }
                        result.addAll(cmds)
                    } catch (e: Exception) {
                    }
                } else {
                    parser.decode(record, device)?.let {
                        result.add(it)
                    }
                }
            }
            // An empty result becomes null, the same as when no parser matched.
            return result.ifEmpty { null }
        }
    }
}
