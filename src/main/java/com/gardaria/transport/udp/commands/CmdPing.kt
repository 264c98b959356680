/*
 * Represents a ping with command code -1, which is 0xFF as a byte. It carries no payload and sends
 * an empty byte array, and the parser ignores the incoming bytes when it builds one.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
class CmdPing(): UdpCommand {
  companion object {
    const val CMD:Byte = -1

    @get:Keep
    val parser: UdpCommandParser<CmdPing>
      get() = UdpCommandParser(
        CmdPing::class.java, CMD
      ) { _, _ -> CmdPing() }
  }

  @get:Keep
  override val payload: Any? get() {
    return null
  }

  @Keep
  override fun toString(): String {
    return "CmdPing()"
  }

  @Keep
  override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
    return byteArrayOf()
  }
}
