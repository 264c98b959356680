/*
 * Sends the current time under command code 0x80. fromSystemTime captures the Unix time in seconds
 * and the local zone offset in minutes, and the payload packs these into six little-endian bytes.
 * The parser ignores the incoming bytes and returns a zero-valued instance.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.TimeZone

@Keep
data class CmdTimeSync(
  val timestamp: Int = 0,
  val offset: Int = 0
): UdpCommand {
  companion object {
    const val CMD: Byte = 0x80.toByte()

    @get:Keep
    val parser: UdpCommandParser<CmdTimeSync>
      get() = UdpCommandParser(
        CmdTimeSync::class.java, CMD
      ) { _, _ -> CmdTimeSync() }

    @Keep
    fun fromSystemTime(): CmdTimeSync {
      // getOffset at a given instant includes daylight saving, so a zone at UTC+2 in summer gives
      // 7200000 ms, which becomes 120 minutes.
      val timeZone: TimeZone = Calendar.getInstance().timeZone

      // Time zone offset in minutes
      val offset = timeZone.getOffset(Calendar.getInstance().timeInMillis).let { it/1000/60 }
      val timestamp = System.currentTimeMillis() / 1000

      return CmdTimeSync(
          timestamp = timestamp.toInt(),
          offset = offset
        )
    }
  }

  @Keep
  override fun toUdpPayload(device: DiscoveredDevice): ByteArray {
    return payload
  }

  @get:Keep
  override val payload: ByteArray get() {
    val timestampBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(timestamp).array()
    // The offset is truncated to 16 bits, so -60 minutes is written as 0xC4 0xFF.
    val offsetBytes = offset.toShort().let {
      ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(it).array()
    }
    return timestampBytes + offsetBytes
  }

  @Keep
  override fun toString(): String {
    return "CmdTimeSync(timestamp=$timestamp, offset=$offset)"
  }
}
