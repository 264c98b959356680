/*
 * Orders discovered devices by priority from highest to lowest, because compareValues gets the
 * arguments swapped.
 */
package com.gardaria.core.api

import com.gardaria.transport.core.discovery.DiscoveredDevice

class DescendingPriorityComparator : Comparator<DiscoveredDevice> {
    override fun compare(left: DiscoveredDevice, right: DiscoveredDevice): Int =
        compareValues(right.priority, left.priority)
}
