/*
 * Filters device catalogs by the region saved in the application and finds entries in lists that
 * may be null. Both region filters read the saved region and the app's region configuration on
 * every call. They then keep the devices whose region groups overlap the groups of that region.
 * Each lookup helper returns the first match, or null when nothing matches or the list itself is
 * null.
 */
package com.gardaria.core.ext

import com.gardaria.core.SyncleoApplication
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DiscoveredDeviceItem
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.domain.scope.AppRegionPreferences
import com.gardaria.core.domain.scope.regionGroups
import com.gardaria.core.domain.scope.regionGroupsRequired
import com.gardaria.core.getSavedRegion
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress

/**
 * Keeps a device when its own region groups share at least one entry with the region's groups. A
 * device with no group list is kept only if the region does not require groups. Example: device
 * groups [a, b] against available groups [b, c] share b, so the device stays. A device with an
 * empty group list shares nothing and is dropped.
 */
fun List<Device>.filterByRegion(): List<Device> {
    val app = SyncleoApplication
    val region = app.application.getSavedRegion()
    val configuredRegion: AppRegionPreferences = app.appRegionConfig
    val groupsRequired = configuredRegion.regionGroupsRequired(region)
    val availableGroups = configuredRegion.regionGroups(region)
    val result = ArrayList<Device>()
    for (element in this) {
        val deviceGroups: List<String>? = element.params?.regionGroups
        val include: Boolean
        if (deviceGroups != null) {
            include = !deviceGroups.intersect(availableGroups).isEmpty()
        } else {
            include = !groupsRequired
        }
        if (include) result.add(element)
    }
    return result
}

fun Map<DeviceType, Device>.filterByRegion(): Map<DeviceType, Device> {
    val app = SyncleoApplication
    val region = app.application.getSavedRegion()
    val configuredRegion: AppRegionPreferences = app.appRegionConfig
    val groupsRequired = configuredRegion.regionGroupsRequired(region)
    val availableGroups = configuredRegion.regionGroups(region)
    // LinkedHashMap keeps the source map's iteration order in the result.
    val result = LinkedHashMap<DeviceType, Device>()
    for (entry in this) {
        val deviceGroups: List<String>? = entry.value.params?.regionGroups
        val include: Boolean
        if (deviceGroups != null) {
            include = !deviceGroups.intersect(availableGroups).isEmpty()
        } else {
            include = !groupsRequired
        }
        if (include) result.put(entry.key, entry.value)
    }
    return result
}

/**
 * Compares against the hex string form of the address, so the argument must match that exact
 * format.
 */
fun List<DeviceConnection>?.findByMac(mac: String): DeviceConnection? =
    this?.find { connection -> connection.device.macAddress.asHex == mac }

fun List<DeviceConnection>?.findByMac(mac: MacAddress): DeviceConnection? =
    this?.find { connection -> connection.device.macAddress == mac }

fun List<DiscoveredDevice>?.findByMac(mac: String): DiscoveredDevice? =
    this?.find { device -> device.macAddress.asHex == mac }

fun List<DiscoveredDevice>?.findByMac(mac: MacAddress): DiscoveredDevice? =
    this?.find { device -> device.macAddress == mac }

fun List<Device>?.findByType(type: DeviceType): Device? =
    this?.find { device -> device.getAsDeviceType() == type }

/**
 * Matches on numeric type and vendor name, not on address, and returns the first discovered device
 * of that model.
 */
fun List<DiscoveredDevice>?.findByDevice(device: Device): DiscoveredDevice? =
    this?.find { discoveredDevice -> discoveredDevice.type.toInt() == device.type && discoveredDevice.vendor.name == device.vendor }

fun List<DiscoveredDeviceItem>?.findByMac(mac: String): DiscoveredDeviceItem? =
    this?.find { it.discoveredDevice.macAddress.asHex == mac }
