/*
 * Lists device capabilities as enum constants. Their lowercase names are what name() returns and
 * what valueOf expects, so renaming a constant changes its string form.
 */
package com.gardaria.core.data;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DeviceFeature {
    program,
    recipe,
    schedule,
    resistance,
    speed,
    timer,
    delay_start,
    weight,
    humidity,
    current_humidity,
    current_temperature,
    temperature,
    ioniser,
    volume,
    stream_warm,
    keep_warm,
    multi_step,
    joystick,
    backlight,
    map,
    battery,
    child_lock,
    water_tank,
    clean_time,
    clean_area,
    semi_recipe,
    power_consume,
    current_co2,
    current_pm2,
    ultraviolet,
    expendables,
    damper,
    smart_mode,
    bss,
    find_me,
    amount,
    pressure,
    turbo,
    night,
    uuid,
    smart_button,
    gyroscope,
    demo;

    /**
     * Built once at class load from values(), so entries holds every constant in declaration
     * order, which is also the order of the ordinals.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
