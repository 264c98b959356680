/*
 * Callback invoked with a received byte array and its accompanying InetSocketAddress.
 */
package com.gardaria.transport.core.connectivity.socket;

import androidx.annotation.Keep;

import java.net.InetSocketAddress;

@Keep
public interface SocketCallback {
    @Keep
    public void onReceive(byte[] data, InetSocketAddress address);
}
