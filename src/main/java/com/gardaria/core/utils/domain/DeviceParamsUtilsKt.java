/*
 * Null-tolerant helpers that read config from a device's params: the map config falls back to a
 * default, while the multi-user config can come back null.
 */
package com.gardaria.core.utils.domain;

import com.gardaria.core.data.model.Device;
import com.gardaria.core.data.model.DeviceParams;
import com.gardaria.core.data.model.MapConfig;
import com.gardaria.core.data.model.MultiUserConfig;

public final class DeviceParamsUtilsKt {

    public static final MapConfig getMapConfig(Device device) {
        MapConfig mapConfig;
        DeviceParams params = device != null ? device.getParams() : null;
        // A null device, null params or null map config all lead to
        // MapConfig.Companion.getEMPTY(), so callers get that value in place of null.
        if (params == null || (mapConfig = params.getMapConfig()) == null) {
            mapConfig = MapConfig.Companion.getEMPTY();
        }
        return mapConfig;
    }

    public static final MultiUserConfig getMultiUserConfig(Device device) {
        DeviceParams params;
        // Returns null when the device or its params are missing; otherwise returns whatever the
        // params hold, which may itself be null.
        if (device == null || (params = device.getParams()) == null) {
            return null;
        }
        return params.getMultiUserConfig();
    }
}
