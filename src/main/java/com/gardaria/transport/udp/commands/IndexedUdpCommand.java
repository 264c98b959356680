package com.gardaria.transport.udp.commands;

import androidx.annotation.Keep;

@Keep
public interface IndexedUdpCommand extends UdpCommand {
    /**
     * The index is a single signed byte, so it can hold at most 256 distinct values.
     */
    byte getIndex();
}
