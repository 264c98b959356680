/*
 * Gives each device class a fixed wire string, which toString returns and which
 * DeviceClassSerializer writes and reads. Spellings mix hyphens and underscores, such as
 * "floor-scales" and "meat_grinder", so each must match exactly.
 */
package com.gardaria.core.domain.device.entities

import kotlinx.serialization.Serializable

@Serializable(with = DeviceClassSerializer::class)
enum class DeviceClass(internal val value: String) {
    Humidifier("humidifier"),
    Kettle("kettle"),
    FloorScales("floor-scales"),
    Cooker("cooker"),
    /**
     * The wire string "cleaner" differs from the constant name, so the string "robot_cleaner"
     * resolves to Other.
     */
    RobotCleaner("cleaner"),
    Heater("heater"),
    AirCleaner("air-cleaner"),
    Coffeemaker("coffeemaker"),
    Boiler("boiler"),
    Generator("generator"),
    Toothbrush("toothbrush"),
    Blender("blender"),
    CordlessCleaner("cordless_cleaner"),
    Irrigator("irrigator"),
    Grill("grill"),
    HairCare("hair_care"),
    Iron("iron"),
    Fan("fan"),
    MeatGrinder("meat_grinder"),
    AirFryer("air_fryer"),
    KitchenMachine("kitchen_machine"),
    Cooktop("cooktop"),
    Hood("hood"),
    Oven("oven"),
    Dishwasher("dishwasher"),
    Other("other");

    override fun toString(): String {
        return value
    }

    companion object {
        // Unknown values fall back to Other
        fun safeValueOf(value: String): DeviceClass {
            // The match is exact and case-sensitive, so "Kettle" gives Other while "kettle" gives
            // Kettle.
            return entries.find { it.value == value } ?: Other
        }
    }
}
