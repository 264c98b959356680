package com.gardaria.transport.core.base;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Set;

/**
 * Because this is Serializable, implementations and their fields must be serializable too.
 */
@Keep
public interface DeviceVendor extends Serializable {
    Set<Short> getValidTypes();

    String getName();
}
