/*
 * Parses the first four bytes of a frame into a FrameHead: flags, type code and a little-endian
 * length. A buffer shorter than four bytes throws.
 */
package com.gardaria.transport.udp.connection

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
@Throws(EmptyPayloadNotSupportedForCmd::class, InvalidFrameType::class)
internal fun FrameHead(buf: ByteArray): FrameHead {
    val bb = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN)
    // uchar flags;
    val flags = bb[0]

    // uchar type; // 01 - cmd, 02 - aux, 00 - ACK, FF - NAK
    val rawType = bb[1]
    // uint16 len;
    val length = bb.getShort(2)
    val type =
        when (rawType.toInt()) {
            -1 -> FrameType.FRAME_NAK
            0 -> FrameType.FRAME_ACK
            // The length is signed, so 00 01 00 80 gives -32768 and throws just as a zero length
            // would.
            1 ->
                if (length < 1) throw EmptyPayloadNotSupportedForCmd()
                else FrameType.FRAME_CMD
            2 -> FrameType.FRAME_AUX
            else -> throw InvalidFrameType()
        }

    // The flags byte fills the seq slot.
    return FrameHead(type, length, flags)
}
