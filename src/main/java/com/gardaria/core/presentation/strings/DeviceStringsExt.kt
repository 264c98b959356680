/*
 * Turns a device's class into localized display text: a room for demo placement, and singular or
 * plural type labels. Each function resolves a string resource through the given Context at call
 * time, so results follow that context's current locale. The DeviceClass extensions hold the
 * actual mappings and are internal to the module. The public Device extensions at the end delegate
 * to them through classType, so callers outside the module reach the type labels only through a
 * Device. No state is kept between calls, and the functions can be called in any order.
 */
package com.gardaria.core.presentation.strings

import android.content.Context
import com.gardaria.core.R
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.domain.device.entities.DeviceClass

/**
 * Picks a demo room from the device's class alone; no other property of the Device is read. For
 * example, a Kettle yields the kitchen string and a Fan yields the living room string.
 */
fun Device.getDemoDevicePlace(context: Context): DevicePlace {
    // Branches are grouped by room. Any class not named here lands in the living room through the
    // final else branch.
    val zone = when (classType) {
        // Irrigator sits ahead of the room groups but maps to the bathroom, like the bathroom
        // group further down. Because each branch matches a distinct constant, moving it would not
        // change the result.
        DeviceClass.Irrigator -> context.getString(R.string.bathroom)

        DeviceClass.Heater -> context.getString(R.string.living_room)
        DeviceClass.CordlessCleaner -> context.getString(R.string.living_room)
        DeviceClass.Fan -> context.getString(R.string.living_room)
        DeviceClass.RobotCleaner -> context.getString(R.string.living_room)

        DeviceClass.Iron -> context.getString(R.string.bedroom)
        DeviceClass.FloorScales -> context.getString(R.string.bedroom)
        DeviceClass.Humidifier -> context.getString(R.string.bedroom)
        DeviceClass.AirCleaner -> context.getString(R.string.bedroom)

        DeviceClass.HairCare -> context.getString(R.string.bathroom)
        DeviceClass.Toothbrush -> context.getString(R.string.bathroom)
        DeviceClass.Boiler -> context.getString(R.string.bathroom)

        DeviceClass.Blender -> context.getString(R.string.kitchen)
        DeviceClass.Dishwasher -> context.getString(R.string.kitchen)
        DeviceClass.AirFryer -> context.getString(R.string.kitchen)
        DeviceClass.KitchenMachine -> context.getString(R.string.kitchen)
        DeviceClass.Kettle -> context.getString(R.string.kitchen)
        DeviceClass.MeatGrinder -> context.getString(R.string.kitchen)
        DeviceClass.Coffeemaker -> context.getString(R.string.kitchen)
        DeviceClass.Oven -> context.getString(R.string.kitchen)
        DeviceClass.Cooktop -> context.getString(R.string.kitchen)
        DeviceClass.Cooker -> context.getString(R.string.kitchen)
        DeviceClass.Grill -> context.getString(R.string.kitchen)
        DeviceClass.Hood -> context.getString(R.string.kitchen)

        else -> context.getString(R.string.living_room)
    }

    // The same resolved room string fills both DevicePlace constructor arguments, so a demo device
    // gets one value for both.
    return DevicePlace(zone, zone)
}

/**
 * Returns the singular label for a class. Several labels differ from the constant name: Cooker
 * resolves to the multicooker string, Grill to electric grill, Toothbrush to electric toothbrush,
 * and RobotCleaner and CordlessCleaner to vacuum cleaner strings. Unlisted classes get the generic
 * other label.
 */
internal fun DeviceClass.getDeviceTypeName(context: Context): String {
    return when (this) {
        DeviceClass.Blender -> context.getString(R.string.device_type_blender)
        DeviceClass.Coffeemaker -> context.getString(R.string.device_type_coffeemaker)

        DeviceClass.KitchenMachine -> context.getString(R.string.device_type_kitchen_machine)

        DeviceClass.Kettle -> context.getString(R.string.device_type_kettle)
        DeviceClass.Cooker -> context.getString(R.string.device_type_multicooker)

        DeviceClass.Grill -> context.getString(R.string.device_type_electric_grill)
        DeviceClass.AirFryer -> context.getString(R.string.device_type_air_fryer)
        DeviceClass.MeatGrinder -> context.getString(R.string.device_type_meat_grinder)

        DeviceClass.Iron -> context.getString(R.string.device_type_iron)
        DeviceClass.FloorScales -> context.getString(R.string.device_type_floor_scales)
        DeviceClass.AirCleaner -> context.getString(R.string.device_type_air_cleaner)
        DeviceClass.RobotCleaner -> context.getString(R.string.device_type_robot_vacuum_cleaner)
        DeviceClass.CordlessCleaner -> context.getString(R.string.device_type_cordless_vacuum_cleaner)
        DeviceClass.HairCare -> context.getString(R.string.device_type_hair_care)
        DeviceClass.Irrigator -> context.getString(R.string.device_type_irrigator)

        DeviceClass.Dishwasher -> context.getString(R.string.device_type_dishwasher)
        DeviceClass.Boiler -> context.getString(R.string.device_type_boiler)
        DeviceClass.Heater -> context.getString(R.string.device_type_heater)
        DeviceClass.Humidifier -> context.getString(R.string.device_type_humidifier)

        DeviceClass.Fan -> context.getString(R.string.device_type_fan)
        DeviceClass.Toothbrush -> context.getString(R.string.device_type_electric_toothbrush)

        DeviceClass.Oven -> context.getString(R.string.device_type_oven)
        DeviceClass.Cooktop -> context.getString(R.string.device_type_cooktop)
        DeviceClass.Hood -> context.getString(R.string.device_type_hood)

        else -> context.getString(R.string.device_type_other)
    }
}

/**
 * Plural counterpart of getDeviceTypeName. It matches the same classes, each using its singular
 * key with the _plural suffix, and unlisted classes get the plural other label. A class added to
 * only one of the two functions is labeled as other in the missing form.
 */
internal fun DeviceClass.getDeviceTypeNamePlural(context: Context): String {
    return when (this) {
        DeviceClass.Blender -> context.getString(R.string.device_type_blender_plural)
        DeviceClass.Coffeemaker -> context.getString(R.string.device_type_coffeemaker_plural)
        DeviceClass.KitchenMachine -> context.getString(R.string.device_type_kitchen_machine_plural)

        DeviceClass.Kettle -> context.getString(R.string.device_type_kettle_plural)
        DeviceClass.Cooker -> context.getString(R.string.device_type_multicooker_plural)

        DeviceClass.Grill -> context.getString(R.string.device_type_electric_grill_plural)
        DeviceClass.AirFryer -> context.getString(R.string.device_type_air_fryer_plural)
        DeviceClass.MeatGrinder -> context.getString(R.string.device_type_meat_grinder_plural)

        DeviceClass.Iron -> context.getString(R.string.device_type_iron_plural)
        DeviceClass.FloorScales -> context.getString(R.string.device_type_floor_scales_plural)
        DeviceClass.AirCleaner -> context.getString(R.string.device_type_air_cleaner_plural)
        DeviceClass.CordlessCleaner -> context.getString(R.string.device_type_cordless_vacuum_cleaner_plural)
        DeviceClass.RobotCleaner -> context.getString(R.string.device_type_robot_vacuum_cleaner_plural)
        DeviceClass.HairCare -> context.getString(R.string.device_type_hair_care_plural)
        DeviceClass.Irrigator -> context.getString(R.string.device_type_irrigator_plural)

        DeviceClass.Dishwasher -> context.getString(R.string.device_type_dishwasher_plural)
        DeviceClass.Boiler -> context.getString(R.string.device_type_boiler_plural)
        DeviceClass.Heater -> context.getString(R.string.device_type_heater_plural)
        DeviceClass.Humidifier -> context.getString(R.string.device_type_humidifier_plural)

        DeviceClass.Fan -> context.getString(R.string.device_type_fan_plural)
        DeviceClass.Toothbrush -> context.getString(R.string.device_type_electric_toothbrush_plural)

        DeviceClass.Oven -> context.getString(R.string.device_type_oven_plural)
        DeviceClass.Cooktop -> context.getString(R.string.device_type_cooktop_plural)
        DeviceClass.Hood -> context.getString(R.string.device_type_hood_plural)

        else -> context.getString(R.string.device_type_other_plural)
    }
}

/**
 * Public shortcut that reads the device's classType and forwards it to the internal singular
 * mapping.
 */
fun Device.getDeviceTypeName(context: Context) = classType.getDeviceTypeName(context)

/**
 * Same delegation for the plural label, with the Context passed through unchanged.
 */
fun Device.getDeviceTypeNamePlural(context: Context) = classType.getDeviceTypeNamePlural(context)
