package com.gardaria.core.application.map;

import P3.D_2;

import java.util.Set;

/**
 * Set<String> membership uses String.equals, so each key must match exactly, including case.
 */
public final class MapViewModelKt {

    static final Set<String> laserStateKeys;

    static final Set<String> mapDeviceStateKeys;

    static final Set<String> cleanerPointsStateKeys;

    static {
        laserStateKeys = D_2.Q("MapLaser");
        mapDeviceStateKeys = fd.n_2.R0(new String[]{"MapAngle", "MapGoArea", "MapNoGoArea", "MapRooms", "MapLocations", "VirtualWall", "MapEditEnabled", "MapCurrent", "Mode", "FoundObjects", "MapFurniture"});
        // "Mode" also appears in mapDeviceStateKeys, so a change to it affects both sets.
        cleanerPointsStateKeys = fd.n_2.R0(new String[]{"Mode", "BatteryState", "Map", "Contour"});
    }
}
