/*
 * Wraps a DeviceLayoutItem as a control item; getSpanSize gives it one column.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

data class AddPresetItem(
    override val deviceLayoutItem: DeviceLayoutItem
) : DeviceControlsItem()
