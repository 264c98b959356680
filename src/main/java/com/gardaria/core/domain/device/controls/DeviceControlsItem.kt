/*
 * Sealed root of every control item, each backed by one DeviceLayoutItem.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

sealed class DeviceControlsItem {

    /**
     * A null layout position becomes 0, so unpositioned items share that slot.
     */
    val position: Int
        get() = deviceLayoutItem.position ?: 0

    abstract val deviceLayoutItem: DeviceLayoutItem
}
