/*
 * Maps a device MacAddress, an integer type and a string payload to another integer type.
 */
package com.gardaria.transport.core.discovery;

import androidx.annotation.Keep;

import com.gardaria.transport.core.models.MacAddress;

@Keep
public interface DiscoveryTypeConverter {
    @Keep
    public int convertDiscoveryType(MacAddress id, int type, String payload);
}
