package com.gardaria.transport.udp.connection

import androidx.annotation.Keep

/**
 * Frame kinds; FrameHead writes the ordinal as the type byte, so ACK is 0, CMD 1 and AUX 2. A NAK
 * arrives as 0xFF and is never sent.
 */
@Keep
internal enum class FrameType { FRAME_ACK, FRAME_CMD, FRAME_AUX, FRAME_NAK }

/** A command frame must carry at least its command byte. */
@Keep
internal class EmptyPayloadNotSupportedForCmd : Exception()

/** The type byte is none of ACK, CMD, AUX or NAK. */
@Keep
internal class InvalidFrameType : Exception()
