/*
 * A UDP command that also carries a one-byte index.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep

@Keep
interface IndexedUdpCommand : UdpCommand {
    val index: Byte
}
