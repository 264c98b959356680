/*
 * Two-column control item; as a data class, it compares by its DeviceLayoutItem.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

data class ContainerTailItem(
    override val deviceLayoutItem: DeviceLayoutItem
) : DeviceControlsItem()
