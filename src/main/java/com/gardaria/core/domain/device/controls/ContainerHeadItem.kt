/*
 * Wraps a DeviceLayoutItem as a control item; getSpanSize gives it two columns.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

data class ContainerHeadItem(
    override val deviceLayoutItem: DeviceLayoutItem
) : DeviceControlsItem()
