/*
 * Declares the layout item measure names as enum constants, mixing snake_case and camelCase
 * spellings, and exposes them through a cached EnumEntries list.
 */
package com.gardaria.core.data.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DeviceLayoutItemMeasures {
    total_time,
    step_index,
    heating_time,
    suggestedProgram,
    room,
    target_weight,
    last_weight,
    bmi,
    biometry,
    fat,
    muscle,
    body_water,
    bone,
    nfcReset,
    biometry_fat,
    biometry_water,
    biometry_visceral_fat,
    biometry_subcut_fat,
    biometry_muscle_rate,
    biometry_basal_metabolism,
    biometry_muscle_mass,
    biometry_bone_mass,
    biometry_body_mass_without_fat,
    biometry_sm,
    biometry_protein_level,
    biometry_biological_age,
    input_name,
    input_date_time,
    saveWeight,
    user_weight,
    map_reset;

    /**
     * Built once from values(), so getEntries hands back the same list in declaration order;
     * inserting a constant shifts every later ordinal.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
