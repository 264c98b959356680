/*
 * Declares the device state keys as enum constants, from recipe and climate readings through
 * connection, map and user data, and exposes them through a cached EnumEntries list.
 */
package com.gardaria.core.data.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DeviceStateKey {
    /**
     * Constants use PascalCase, and Enum.valueOf matches case-sensitively, so a lookup of "speed"
     * rather than "Speed" throws IllegalArgumentException.
     */
    RecipeVariationId,
    RecipeStep,
    Speed,
    Mode,
    CurrentHumidity,
    CurrentTemperature,
    TargetTemperature,
    TargetHumidity,
    Error,
    TotalTime,
    TimeStart,
    TargetTime,
    Ionization,
    Weight,
    Resistance,
    Units,
    IsNegative,
    WifiList,
    Volume,
    StreamWarm,
    DelayStart,
    KeepWarm,
    MultiSteps,
    CurrentStep,
    UserWeight,
    Schedules,
    Map,
    Battery,
    BatteryState,
    LastWifi,
    LastOnline,
    Backlight,
    HardWare,
    ConnectionStatus,
    GatewayLoss,
    GatewayLatency,
    MqttLatency,
    Rssi,
    ChildLock,
    WaterTank,
    CleanArea,
    CleanTime,
    CurrentCo2,
    CurrentPm2,
    Ultraviolet,
    Expendables,
    Damper,
    ProgramData,
    Bss,
    SmartMode,
    AccessControl,
    Contour,
    VirtualWall,
    FindMe,
    Amount,
    Pressure,
    MapAngle,
    MapLaser,
    MapLaserChunk,
    MapEditEnabled,
    MapGoArea,
    MapNoGoArea,
    MapRooms,
    MapLocations,
    MapCurrent,
    MapBase,
    Turbo,
    Night,
    Uuid,
    SmartButton,
    Gyroscope,
    UsersList,
    OpenMqtt,
    DeviceLang,
    Firmware,
    FoundObjects,
    CurrUser,
    UserProgramData,
    MapFurniture,
    MapMcuFurniture;

    /**
     * Built once from values(); getEntries returns this same list, ordered as declared, on every
     * call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
