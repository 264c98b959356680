package com.gardaria.transport.core.discovery;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface DiscoveryManager {
    /**
     * Returns discovered devices keyed by string, at most one per key.
     */
    public Map<String, DiscoveredDevice> getDiscoveredDevices();

    @Keep
    public void close();
}
