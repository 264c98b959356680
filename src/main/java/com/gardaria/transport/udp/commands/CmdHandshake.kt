/*
 * Carries the handshake under command code 0. Parsing reads a fixed 21-byte layout into a
 * protocol, a firmware version, a connection mode and a token, while sending emits only the token
 * bytes. Any exception during parsing is printed and gives a null result instead of propagating.
 * Payloads shorter than 21 bytes give a handshake built entirely from the defaults.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.connection.DeviceConnectionMode
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.udp.base.UdpProtocol
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
data class CmdHandshake(
  val token: DeviceToken = DeviceToken.empty(),
  val protocol: UdpProtocol = UdpProtocol.Open,
  val firmware: DeviceFirmware = DeviceFirmware.empty(),
  val mode: DeviceConnectionMode = DeviceConnectionMode.Control
): UdpCommand {
  companion object {
    const val CMD:Byte = 0

    @get:Keep
    val parser: UdpCommandParser<CmdHandshake>
      get() = UdpCommandParser(
        CmdHandshake::class.java, CMD
      ) { b, _ ->
        try {
          fromUdpPayload(b)
        } catch (e: Exception) {
          e.printStackTrace()
          null
        }
      }

    @Keep
    private fun fromUdpPayload(bs: ByteArray): CmdHandshake {
      if(bs.size < 21) { return CmdHandshake() }
        // Bytes 0–1 are read as an unsigned little-endian 16-bit value, so 0x02 0x01 gives 0x0102
        // = 258.
        val protocolValue = ByteBuffer.wrap(bs.copyOfRange(0, 2)).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xffff
      // Unknown protocol codes fall back to Open rather than failing.
      val protocol = when(protocolValue) {
        UdpProtocol.Open.code -> UdpProtocol.Open
        UdpProtocol.Encrypted.code -> UdpProtocol.Encrypted
        UdpProtocol.EncryptedWithDomain.code -> UdpProtocol.EncryptedWithDomain
        else -> UdpProtocol.Open
      }
      val firmware = DeviceFirmware(bs[2].toInt(), bs[3].toInt(), 0)
      val mode = DeviceConnectionMode.byCode(bs[4].toInt())

      // Bytes 5 through 20 inclusive form the 16-byte token, and anything past index 20 is
      // ignored.
      val dtokenBytes = bs.copyOfRange(5, 20 + 1)
      val token = DeviceToken(dtokenBytes)

      return CmdHandshake(token, protocol, firmware, mode)
    }
  }

  @Keep
  override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
    return token.token
  }

  @get:Keep
  override val payload: DeviceToken get() {
    return token
  }
}
