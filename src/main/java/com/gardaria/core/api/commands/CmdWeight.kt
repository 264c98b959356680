/*
 * Carries a Short weight as one command over UDP, MQTT and BLE. UDP and BLE send the inherited
 * binary payload, while MQTT sends the value as decimal text under the weight topic. The companion
 * builds one parser per transport, and each decodes incoming data into a CmdWeight and turns any
 * exception during decoding into null.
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

class CmdWeight :
    GenericCommand<Short>,
    UdpCommand,
    MqttCommand,
    BleCommand {
  constructor(value: Short) : super(value)

  /**
   * Starts at 0 and lets setPayload fill the value from the bytes; anything it throws reaches the
   * caller.
   */
  constructor(bytes: ByteArray) : super(0) {
    setPayload(bytes)
  }

  override fun toUdpPayload(device: DiscoveredDevice) = payload

  /**
   * Value 250 goes out as the text bytes of "250", the form fromMqttPayload reads back.
   */
  override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord =
      MqttRecord(topic, value.toString().toByteArray())

  override fun toBlePayload(device: DiscoveredDevice): ByteArray = payload

  override fun toString(): String = "CmdWeight {\n\tvalue=$value\n}"

  companion object {
    const val CMD = 0x2b.toByte()

    val TOPIC = MqttTopicPath(listOf("weight"))

    val uuid = CMD.getCmdToUUID()

    // Falls back to 0 when the payload is not a number.
    fun fromMqttPayload(record: MqttRecord): CmdWeight {
      val weight =
          try {
            // Parsed as Int then narrowed, so "70000" wraps to 70000 - 65536 = 4464; text such as
            // "12.5" or an empty value throws and yields 0.
            record.getValueAsBytes().decodeToString().toInt().toShort()
          } catch (e: NumberFormatException) {
            0.toShort()
          }
      return CmdWeight(weight)
    }

    /**
     * Failures of the bytes constructor become null here, so a bad packet produces no command.
     */
    private fun parseUdpSafely(b: ByteArray, device: DiscoveredDevice) =
        try {
          CmdWeight(b)
        } catch (error: Exception) {
          error.printStackTrace()
          null
        }

    fun udpParser(cmd: Byte? = null) =
        UdpCommandParser(CmdWeight::class.java, cmd ?: CMD) { b, d ->
          parseUdpSafely(b, d)
        }

    /**
     * Covers exceptions that fromMqttPayload does not catch itself.
     */
    private fun parseMqttSafely(b: MqttRecord, device: DiscoveredDevice) =
        try {
          fromMqttPayload(b)
        } catch (error: Exception) {
          error.printStackTrace()
          null
        }

    fun mqttParser(topic: MqttTopicPath? = null) =
        MqttCommandParser(CmdWeight::class.java, topic ?: TOPIC) { b, d ->
          parseMqttSafely(b, d)
        }

    private fun parseBleSafely(b: ByteArray, device: DiscoveredDevice) =
        try {
          CmdWeight(b)
        } catch (error: Exception) {
          error.printStackTrace()
          null
        }

    /**
     * Without a UUID it uses the one derived from CMD.
     */
    fun bleParser(u: UUID? = null) =
        BleCommandParser(CmdWeight::class.java, u ?: uuid) { b, d ->
          parseBleSafely(b, d)
        }
  }
}
