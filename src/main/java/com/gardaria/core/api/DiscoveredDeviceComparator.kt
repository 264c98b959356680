/*
 * Orders discovered devices from highest to lowest effective priority. A device counts at 80% of
 * its priority when its connection is missing, closed or awaiting authorization.
 */
package com.gardaria.core.api

import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.discovery.DiscoveredDevice

/**
 * Comparator for sorting discovered devices by descending priority, lowered for devices
 * without an open connection or awaiting authorization.
 */
class DiscoveredDeviceComparator : Comparator<DiscoveredDevice> {
    override fun compare(o1: DiscoveredDevice, o2: DiscoveredDevice): Int {
        // A null connection counts as closed. Example: priority 10 with no connection becomes 8.0,
        // which sorts after a connected device of priority 9.
        val firstPriority = if (
            (o1.connection?.connectionState ?: DeviceConnectionState.CLOSED) == DeviceConnectionState.CLOSED ||
            o1.connection?.connectionState == DeviceConnectionState.AUTH_REQUIRED) {
                o1.priority * 0.8
            } else {
                o1.priority
            }

        val secondPriority = if (
            (o2.connection?.connectionState ?: DeviceConnectionState.CLOSED) == DeviceConnectionState.CLOSED ||
            o2.connection?.connectionState == DeviceConnectionState.AUTH_REQUIRED) {
                o2.priority * 0.8
            } else {
                o2.priority
            }

        // Comparing the second against the first gives descending order.
        return secondPriority.compareTo(firstPriority)
    }
}
