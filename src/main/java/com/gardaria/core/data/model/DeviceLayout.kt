/*
 * Extension helpers for layout items and biometry measures: comparisons that choose which fields
 * customEquals checks, span and rounding rules, state and prefixed keys, and the conversion of a
 * body-fat algorithm result into a display value with its unit suffix. getBiometryValue,
 * getBiometryValueAndSuffix and the two suffix functions each switch over the same measures. A
 * measure added to one needs matching branches in the others, or it falls into the default weight
 * case there.
 */
package com.gardaria.core.data.model

import android.content.Context
import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsResult
import com.gardaria.core.R
import kotlin.math.abs

/**
 * Compares title, form state and device settings key through customEquals; any other flags keep
 * whatever defaults customEquals gives them.
 */
fun DeviceLayoutItem.equalsUserPresetItem(other: DeviceLayoutItem): Boolean {
    return customEquals(item = other, title = true, formState = true, deviceSettingsKey = true)
}

/**
 * Looser than equalsUserPresetItem: only title and form state are requested, so items that differ
 * in device settings key can still match.
 */
fun DeviceLayoutItem.equalsShortcut(other: DeviceLayoutItem): Boolean {
    return customEquals(item = other, title = true, formState = true)
}

/**
 * Strictest of the three comparisons: it adds the enabled switch to the user preset fields.
 */
fun DeviceLayoutItem.equalsMigrateShortcut(other: DeviceLayoutItem): Boolean {
    return customEquals(item = other, title = true, formState = true, deviceSettingsKey = true, enabledSwitch = true)
}

/**
 * Decimal places for a measure: 0 for basal metabolism and biological age, and 1 for every other
 * value, null included.
 */
fun DeviceLayoutItemMeasures?.getRoundPlaces(): Int {
    return if(this == DeviceLayoutItemMeasures.biometry_basal_metabolism || this == DeviceLayoutItemMeasures.biometry_biological_age) 0 else 1
}

/**
 * Returns 1 for the button, fill, info, button_power and separator types, and 2 for any other
 * type.
 */
fun DeviceLayoutItem.getSpanSize(): Int {
    return if(type == DeviceLayoutItem.ItemType.button
        || type == DeviceLayoutItem.ItemType.fill
        || type == DeviceLayoutItem.ItemType.info
        || type == DeviceLayoutItem.ItemType.button_power
        || type == DeviceLayoutItem.ItemType.separator
)
        1
    else
        2
}

const val containerPrefix = "container"
const val pageScreenPrefix = "screen.page"
const val userProgramScreenPrefix = "user.program"

/**
 * Items that have both programData and a program take their key from getProgramDataStateKey.
 * Otherwise the key is the feature name and the item name joined by a dot, so feature X with name
 * y gives "X.y". A null feature puts the text "null" in front.
 */
fun FieldItem.getStateKey(): String {
    // Copied to a local so the null check can smart-cast.
    val programData = programData
    if(programData != null) {
        val program = programData.program
        if(program != null) {
            return getProgramDataStateKey(program)
        }
    }
    return "${feature?.name}.$name"
}

/**
 * Maps a measure to a number from the algorithm result; null or unlisted measures fall back to
 * defaultWeight.
 */
fun getBiometryValue(display: DeviceLayoutItemMeasures?, res: ICBodyFatAlgorithmsResult, defaultWeight: Double): Double {
    return when(display) {
        DeviceLayoutItemMeasures.biometry_fat -> abs(res.bfr).toDouble()
        DeviceLayoutItemMeasures.biometry_water -> abs(res.water).toDouble()
        // The muscle field is scaled as a percentage of defaultWeight: muscle 40 with weight 80.0
        // gives 32.0.
        DeviceLayoutItemMeasures.biometry_muscle_mass -> res.muscle.toDouble().div(100).times(defaultWeight)
        DeviceLayoutItemMeasures.biometry_basal_metabolism -> res.bmr.toDouble()
        DeviceLayoutItemMeasures.biometry_subcut_fat -> res.subcutfat.toDouble()
        DeviceLayoutItemMeasures.biometry_visceral_fat -> res.vfal.toDouble()
        // Lean mass is the weight minus the fat share: bfr 25 with weight 80.0 gives 0.75 × 80 =
        // 60.0. A bfr of exactly 0 returns 0.0 instead of the full weight.
        DeviceLayoutItemMeasures.biometry_body_mass_without_fat ->
            if(res.bfr == 0.0)
                0.0
            else
                1.minus(res.bfr.toDouble().div(100)).times(defaultWeight)
        DeviceLayoutItemMeasures.biometry_biological_age -> res.age.toDouble()
        DeviceLayoutItemMeasures.biometry_protein_level -> res.protein.toDouble()
        DeviceLayoutItemMeasures.biometry_bone_mass -> abs(res.bone).toDouble()
        DeviceLayoutItemMeasures.biometry_sm -> res.sm.toDouble()
        DeviceLayoutItemMeasures.biometry_muscle_rate -> abs(res.muscle).toDouble()
        else -> defaultWeight
    }
}

/**
 * Computes the same values as getBiometryValue, each paired with a unit string from resources;
 * visceral fat and biological age get an empty suffix.
 */
fun getBiometryValueAndSuffix(display: DeviceLayoutItemMeasures?, res: ICBodyFatAlgorithmsResult, defaultWeight: Double, context: Context): Pair<Double, String> {
    return when(display) {
        DeviceLayoutItemMeasures.biometry_fat -> abs(res.bfr).toDouble().to(context.getString(R.string.suffix_percent))
        DeviceLayoutItemMeasures.biometry_water -> abs(res.water).toDouble().to(context.getString(R.string.suffix_percent))
        // Uses suffix_kilograms here, while the fallback branch and getSuffixClean use
        // suffix_kilograms_small.
        DeviceLayoutItemMeasures.biometry_muscle_mass -> res.muscle.toDouble().div(100).times(defaultWeight).to(context.getString(R.string.suffix_kilograms))
        DeviceLayoutItemMeasures.biometry_basal_metabolism -> res.bmr.toDouble().to(context.getString(R.string.suffix_kcal))
        DeviceLayoutItemMeasures.biometry_subcut_fat -> res.subcutfat.toDouble().to(context.getString(R.string.suffix_percent))
        DeviceLayoutItemMeasures.biometry_visceral_fat -> res.vfal.toDouble().to("")
        DeviceLayoutItemMeasures.biometry_body_mass_without_fat ->
            if(res.bfr == 0.0)
                0.0.to(context.getString(R.string.suffix_kilograms))
            else
                1.minus(res.bfr.toDouble().div(100)).times(defaultWeight).to(context.getString(R.string.suffix_kilograms))
        DeviceLayoutItemMeasures.biometry_biological_age -> res.age.toDouble().to("")
        DeviceLayoutItemMeasures.biometry_protein_level -> res.protein.toDouble().to(context.getString(R.string.suffix_percent))
        DeviceLayoutItemMeasures.biometry_bone_mass -> abs(res.bone).toDouble().to(context.getString(R.string.suffix_kilograms))
        DeviceLayoutItemMeasures.biometry_sm -> res.sm.toDouble().to(context.getString(R.string.suffix_percent))
        DeviceLayoutItemMeasures.biometry_muscle_rate -> abs(res.muscle).toDouble().to(context.getString(R.string.suffix_percent))
        else -> defaultWeight.to(context.getString(R.string.suffix_kilograms_small))
    }
}

/**
 * Returns the suffix alone with no leading space. It is empty for visceral fat and biological age,
 * and suffix_kilograms_small for null or unlisted measures.
 */
fun DeviceLayoutItemMeasures?.getSuffixClean(context: Context): String {
    return when(this) {
        DeviceLayoutItemMeasures.biometry_fat -> context.getString(R.string.suffix_percent)
        DeviceLayoutItemMeasures.biometry_water -> context.getString(R.string.suffix_percent)
        DeviceLayoutItemMeasures.biometry_muscle_mass -> context.getString(R.string.suffix_kilograms_small)
        DeviceLayoutItemMeasures.biometry_basal_metabolism -> context.getString(R.string.suffix_kcal)
        DeviceLayoutItemMeasures.biometry_subcut_fat -> context.getString(R.string.suffix_percent)
        DeviceLayoutItemMeasures.biometry_visceral_fat -> ""
        DeviceLayoutItemMeasures.biometry_body_mass_without_fat -> context.getString(R.string.suffix_kilograms_small)
        DeviceLayoutItemMeasures.biometry_biological_age -> ""
        DeviceLayoutItemMeasures.biometry_protein_level -> context.getString(R.string.suffix_percent)
        DeviceLayoutItemMeasures.biometry_bone_mass -> context.getString(R.string.suffix_kilograms_small)
        DeviceLayoutItemMeasures.biometry_sm -> context.getString(R.string.suffix_percent)
        DeviceLayoutItemMeasures.biometry_muscle_rate -> context.getString(R.string.suffix_percent)
        else -> context.getString(R.string.suffix_kilograms_small)
    }
}

// Prepends a space to the suffix, except for percent values
fun DeviceLayoutItemMeasures?.getSuffixSpaced(context: Context): String {
    // Empty suffixes stay empty, so unitless measures get no separating space either.
    return when(this) {
        DeviceLayoutItemMeasures.biometry_fat -> context.getString(R.string.suffix_percent)
        DeviceLayoutItemMeasures.biometry_water -> context.getString(R.string.suffix_percent)
        DeviceLayoutItemMeasures.biometry_muscle_mass -> " " + context.getString(R.string.suffix_kilograms_small)
        DeviceLayoutItemMeasures.biometry_basal_metabolism -> " " + context.getString(R.string.suffix_kcal)
        DeviceLayoutItemMeasures.biometry_subcut_fat -> context.getString(R.string.suffix_percent)
        DeviceLayoutItemMeasures.biometry_visceral_fat -> ""
        DeviceLayoutItemMeasures.biometry_body_mass_without_fat -> " " + context.getString(R.string.suffix_kilograms_small)
        DeviceLayoutItemMeasures.biometry_biological_age -> ""
        DeviceLayoutItemMeasures.biometry_protein_level -> context.getString(R.string.suffix_percent)
        DeviceLayoutItemMeasures.biometry_bone_mass -> " " + context.getString(R.string.suffix_kilograms_small)
        DeviceLayoutItemMeasures.biometry_sm -> context.getString(R.string.suffix_percent)
        DeviceLayoutItemMeasures.biometry_muscle_rate -> context.getString(R.string.suffix_percent)
        else -> " " + context.getString(R.string.suffix_kilograms_small)
    }
}

/**
 * Prefixes the name with "home.", so name x gives "home.x", which keeps these keys apart from the
 * "manual." ones below.
 */
fun DeviceLayoutHomeKey.getKey(): String {
    return "home." + name
}

/**
 * Follows the same scheme as the home key, with the "manual." prefix.
 */
fun DeviceLayoutManualKey.getKey(): String {
    return "manual." + name
}
