/*
 * Wraps raw bytes as a UDP command under code 0x91. The parser builds an instance from the
 * received bytes unchanged, and both the outgoing payload and the payload property return that
 * same array. Equality and hashing compare array contents rather than array references.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class CmdDeviceDiagnostics(val data:ByteArray): UdpCommand {
  companion object {
    const val CMD:Byte = 0x91.toByte()

    @get:Keep
    val parser: UdpCommandParser<CmdDeviceDiagnostics>
      get() = UdpCommandParser(
        CmdDeviceDiagnostics::class.java, CMD
      ) { input, _ -> CmdDeviceDiagnostics(input) }
  }

  @Keep
  override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
    return data
  }

  @get:Keep
  override val payload: ByteArray get() {
    return data
  }

  @Keep
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CmdDeviceDiagnostics) return false

    // contentEquals is needed because the data class default would compare the array references.
    if (!data.contentEquals(other.data)) return false

    return true
  }

  @Keep
  override fun hashCode(): Int {
    return data.contentHashCode()
  }

  // Hex dump of the data, two lowercase digits per byte, no separator
  @OptIn(ExperimentalUnsignedTypes::class)
  @Keep
  override fun toString(): String {
    return "CmdDeviceDiagnostics(data=${data.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }})"
  }
}
