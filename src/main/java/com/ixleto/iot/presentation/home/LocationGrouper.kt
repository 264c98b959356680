/*
 * Groups device items into per-location lists keyed by location name and sorted alphabetically.
 * Items without a device are dropped, and items with no place or location go under the
 * empty-string key, which sorts last.
 */
package com.ixleto.iot.presentation.home

import com.gardaria.core.data.model.UserDeviceItem

object LocationGrouper {

    fun groupByLocation(
        userDeviceItems: Map<String, UserDeviceItem>,
    ): Map<String, List<UserDeviceItem>>? {
        val groups = HashMap<String, MutableList<UserDeviceItem>>()
        for (item in userDeviceItems.values) {
            if (item.device == null) continue
            val location = item.userDevice.devicePlace?.location.orEmpty()
            val bucket = groups[location]
            if (bucket == null) {
                groups[location] = mutableListOf(item)
            } else {
                bucket.add(item)
            }
        }

        // Items exist but none of them has a known device: return null
        if (userDeviceItems.isNotEmpty() && groups.isEmpty()) return null

        // Example: keys "Garden", "" and "Attic" come out as "Attic", "Garden", "". Empty input
        // gives an empty map, not null.
        return groups.toSortedMap { left, right -> compare(left, right) }
    }

    // Empty locations sort after named ones
    private fun compare(left: String, right: String): Int {
        val leftEmpty = left.isEmpty()
        val rightEmpty = right.isEmpty()
        return when {
            leftEmpty && !rightEmpty -> 1
            !leftEmpty && rightEmpty -> -1
            else -> left.compareTo(right)
        }
    }
}
