/*
 * Holds one public constant, LEGACY_MAP_ID, set to zero.
 */
package com.gardaria.core.domain.profile.mapLocation;

public final class UserDeviceMapKt {
    public static final long LEGACY_MAP_ID = 0;
}
