/*
 * Supplies the connection used for firmware work on a device, which is identified by its MAC
 * address string and a DeviceToken.
 */
package com.gardaria.transport.core.base;

import androidx.annotation.Keep;

import com.gardaria.transport.core.connection.DeviceConnection;
import com.gardaria.transport.core.models.DeviceToken;

@Keep
public interface FirmwareTransport {

    @Keep
    DeviceConnection getFirmwareConnection(String mac, DeviceToken token);
}
