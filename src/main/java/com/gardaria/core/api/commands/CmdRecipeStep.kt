/*
 * Carries a recipe step number as a command over BLE, MQTT and UDP. BLE and UDP send the binary
 * payload held by the GenericCommand base. MQTT instead sends the value as decimal text. The
 * byte-array constructor fills that base through setPayload, and the BLE and UDP parsers use it.
 * The MQTT parser goes through fromMqttPayload instead. Each parser factory uses its override if
 * one is given, otherwise the topic, CMD byte or derived characteristic UUID, and turns exceptions
 * into null.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.ext.getCmdToUUID
import com.gardaria.transport.ble.commands.BleCommand
import com.gardaria.transport.ble.commands.BleCommandParser
import com.gardaria.transport.core.commands.GenericCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser
import java.util.UUID

class CmdRecipeStep : GenericCommand<Int>, BleCommand, MqttCommand, UdpCommand {
    constructor() : super(0)
    /**
     * The base starts at 0, and setPayload then replaces the value. Any exception it raises
     * reaches the parsers' catch blocks, which return null.
     */
    constructor(bytes: ByteArray) : super(0) {
        setPayload(bytes)
    }
    constructor(recipeStep: Int) : super(recipeStep)

    /**
     * BLE and UDP share the binary payload. MQTT writes the decimal text of value, so step 12 is
     * sent as "12".
     */
    override fun toBlePayload(device: DiscoveredDevice) = payload
    override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice) =
        MqttRecord(topic, value.toString().toByteArray(Charsets.UTF_8))
    override fun toUdpPayload(device: DiscoveredDevice) = payload

    override fun toString(): String {
        return "CmdRecipeStep {\n\t" +
               "value=$value" +
               "\n}"
    }

    companion object {
        val TOPIC = MqttTopicPath(listOf("recipe_step"))
        const val CMD: Byte = 0x05.toByte()

        val uuid: UUID = getCmdToUUID(CMD)

        // A value that is not a number becomes step 0
        fun fromMqttPayload(record: MqttRecord) : CmdRecipeStep {
            return try {
                // toInt does not trim, so " 3" and "" both fail and become step 0. A signed value
                // such as "-3" parses to -3.
                CmdRecipeStep(record.getValueAsBytes().toString(Charsets.UTF_8).toInt())
            } catch (e: NumberFormatException) {
                CmdRecipeStep(0)
            }
        }

        fun bleParser(charUuid: UUID? = null) = BleCommandParser(
            CmdRecipeStep::class.java,
            charUuid ?: uuid
        ) { b, _ ->
            try {
                CmdRecipeStep(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun mqttParser(overrideTopic: MqttTopicPath? = null) = MqttCommandParser(
            CmdRecipeStep::class.java,
            overrideTopic ?: TOPIC
        ) { b, _ ->
            try {
                // fromMqttPayload already handles number errors itself. This catch covers any
                // other failure, such as one raised while reading the record's value.
                fromMqttPayload(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun udpParser(cmdCode : Byte? = null) = UdpCommandParser(
            CmdRecipeStep::class.java,
            cmdCode ?: CMD
        ) { b, _ ->
            try {
                CmdRecipeStep(b)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
