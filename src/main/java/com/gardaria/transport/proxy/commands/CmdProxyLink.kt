/*
 * Represents a proxy link command that carries a MAC address and a flags byte, and can be built
 * from or turned into both UDP and MQTT messages. Over UDP it is sent under the CMD byte, with a
 * payload of six MAC bytes followed by the flags. Over MQTT the MAC sits in the second topic
 * segment and the flags travel as decimal text. The companion's parsers turn any decoding
 * exception into a null result.
 */
package com.gardaria.transport.proxy.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.mqtt.commands.MqttCommand
import com.gardaria.transport.mqtt.commands.MqttCommandParser
import com.gardaria.transport.mqtt.commands.MqttRecord
import com.gardaria.transport.mqtt.commands.MqttTopicPath
import com.gardaria.transport.mqtt.commands.getValueAsBytes
import com.gardaria.transport.udp.commands.UdpCommand
import com.gardaria.transport.udp.commands.UdpCommandParser

@Keep
data class CmdProxyLink(val mac: MacAddress = MacAddress.empty,
                        val flags: Byte = 0) :
        UdpCommand,
        MqttCommand {

  companion object {
    /**
     * The UDP parser uses this command byte to pick this class for an incoming packet.
     */
    const val CMD: Byte = 0xA1.toByte()
    /**
     * The "+" in the middle segment is matched on receipt and replaced by the MAC hex when
     * sending.
     */
    private val TOPIC = MqttTopicPath(listOf("proxy", "+", "link"))
    /**
     * Parsing never checks flags against these two values, so any byte is kept.
     */
    const val flagOnline: Byte = 1
    const val flagOffline: Byte = 0

    // Topic is proxy/<mac>/link, the value is the flags as decimal text
    @Keep
    private fun fromMqttPayload(record: MqttRecord): CmdProxyLink {
      // Decimal text is narrowed to a byte by truncation, so "300" becomes 44, while non-numeric
      // text throws NumberFormatException.
      val intValue = record.getValueAsBytes().toString(Charsets.UTF_8).toInt().toByte()
      return CmdProxyLink(MacAddress.fromHex(record.topic.value[1]), intValue)
    }

    // Six MAC bytes followed by one flags byte
    @Keep
    private fun fromUdpPayload(payload: ByteArray): CmdProxyLink {
      // A payload shorter than seven bytes throws here, and bytes after the seventh are ignored.
      val mac = MacAddress.fromBytes(payload.copyOfRange(0, 6))
      val flags = payload[6]
      return CmdProxyLink(mac, flags)
    }

    val mqttParser: MqttCommandParser<CmdProxyLink>
      @Keep
      get() {
        // Each property access builds a new parser instance.
        return MqttCommandParser(
            CmdProxyLink::class.java,
            TOPIC) { record, _ ->
              try {
                fromMqttPayload(record)
              }
              catch (ignore: Exception) {
                // The error is only printed, and null tells the parser that no command was
                // decoded.
                ignore.printStackTrace()
                null
              }
            }
      }

    val udpParser: UdpCommandParser<CmdProxyLink>
      @Keep
      get() {
        return UdpCommandParser(
            CmdProxyLink::class.java,
            CMD,
            { bytes, _ ->
              try {
                fromUdpPayload(bytes)
              }
              catch (ignore: Exception) {
                ignore.printStackTrace()
                null
              }
            })
      }
  }

  @get:Keep
  override val payload: Pair<MacAddress, Byte>
    get() = Pair(this.mac, this.flags)

  @Keep
  override fun toMqttPayload(topic: MqttTopicPath, device: DiscoveredDevice): MqttRecord {
    // Every "+" segment is replaced, so proxy/+/link becomes proxy/<mac hex>/link.
    val newTopic = MqttTopicPath(topic.value.map { if (it == "+") this.mac.asHex else it })
    // Flags are written as signed decimal, so byte 0xFF becomes "-1" and parses back to the same
    // byte.
    return MqttRecord(newTopic, this.flags.toString().toByteArray())
  }

  @Keep
  override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
    // This gives the layout fromUdpPayload reads only when the MAC yields six bytes.
    return this.mac.asByteArray + byteArrayOf(this.flags)
  }
}
