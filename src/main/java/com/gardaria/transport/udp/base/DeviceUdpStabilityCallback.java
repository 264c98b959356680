/*
 * Reports a new stability figure, as a double, for the device with the given MAC address.
 */
package com.gardaria.transport.udp.base;

import androidx.annotation.Keep;

@Keep
public interface DeviceUdpStabilityCallback {

    @Keep
    void onStabilityChanged(String macAddress, double stability);
}
