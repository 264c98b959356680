/*
 * Holds string identifiers for device kinds as compile-time constants, reachable statically or
 * through the single INSTANCE object.
 */
package com.gardaria.core.utils;

public final class DeviceTypes {
    /**
     * Only instance; the private constructor keeps any other from being created.
     */
    public static final DeviceTypes INSTANCE = new DeviceTypes();
    public static final int $stable = 0;
    /**
     * Separators differ between values (air-cleaner with a hyphen, cordless_cleaner with an
     * underscore), so compare strings exactly as written, because normalising separators would
     * break matches.
     */
    public static final String airCleaner = "air-cleaner";
    public static final String blender = "blender";
    public static final String boiler = "boiler";
    public static final String cleaner = "cleaner";
    public static final String coffeemaker = "coffeemaker";
    public static final String cooker = "cooker";
    public static final String cordlessCleaner = "cordless_cleaner";
    public static final String fan = "fan";
    public static final String floorScales = "floor-scales";
    public static final String generator = "generator";
    public static final String grill = "grill";
    public static final String hairCare = "hair_care";
    public static final String heater = "heater";
    public static final String humidifier = "humidifier";
    public static final String iron = "iron";
    public static final String irrigator = "irrigator";
    public static final String kettle = "kettle";
    public static final String meatGrinder = "meat_grinder";
    public static final String other = "other";
    public static final String thermostaticRadiator = "thermostatic-radiator";
    public static final String toothbrush = "toothbrush";
    public static final String ventilation = "ventilation";

    /**
     * Private so callers use INSTANCE or the static fields directly.
     */
    private DeviceTypes() {
    }
}
