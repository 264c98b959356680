/*
 * Carries the current user as a single Byte and converts it to and from UDP, MQTT and BLE. UDP and
 * BLE use the raw payload bytes held by GenericCommand, while MQTT carries the number as decimal
 * text under the current_user topic. The companion parser factories decode received data and
 * return null when decoding throws.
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

class CmdCurrUser : GenericCommand<Byte>,
  UdpCommand, MqttCommand, BleCommand {

  constructor(value: Byte) : super(value)

  /**
   * Starts from 0 and fills the value from the raw bytes through setPayload; the UDP and BLE
   * parsers build commands this way.
   */
  constructor(bytes: ByteArray) : super(0) {
    setPayload(bytes)
  }

  override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
    return payload
  }

  override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
    // Masking with 0xff sends the unsigned number, so a Byte of -1 goes out as "255" instead of
    // "-1".
    return MqttRecord(topic, (value.toInt() and 0xff).toString().toByteArray())
  }

  override fun toBlePayload(device: DiscoveredDevice): ByteArray {
    return payload
  }

  override fun toString(): String {
    return    "CmdCurrUser " +
            "{" +
            "\n" +
            "\tuser=" + value +
            "\n" +
            '}'
  }

  companion object {

    /**
     * CMD is a compile-time constant, so it can be read before its declaration.
     */
    val uuid: UUID = getCmdToUUID(CMD)

    const val CMD: Byte = 0x54.toByte()

    fun udpParser(cmd: Byte? = null) = UdpCommandParser(
      CmdCurrUser::class.java,
      cmd ?: CMD) { payload: ByteArray, discoveredDevice ->
      try {
        CmdCurrUser(payload)
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
    }

    val TOPIC = MqttTopicPath(listOf("current_user"))

    fun mqttParser(topic: MqttTopicPath? = null) = MqttCommandParser(CmdCurrUser::class.java, topic ?: TOPIC) {
      record: MqttRecord, discoveredDevice -> try { fromMqttPayload(record) }
    catch (e: Exception) { e.printStackTrace(); null }}

    fun fromMqttPayload(record: MqttRecord): CmdCurrUser {
      var user: Byte = 0
      try {
        // toByte keeps the low eight bits, so the text "255" decodes to -1, the same Byte that
        // toMqttPayload encoded; toString then shows it as -1.
        user = String(record.getValueAsBytes(), Charsets.UTF_8).toInt().toByte()
      } catch (e: NumberFormatException) {
        // a non-numeric value leaves the user at 0
      }
      return CmdCurrUser(user)
    }

    fun bleParser(uuid: UUID? = null) = BleCommandParser(CmdCurrUser::class.java,
      uuid ?: CmdCurrUser.uuid) {
        payload: ByteArray, discoveredDevice ->
      try {
        CmdCurrUser(payload)
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
    }
  }
}
