/*
 * Wraps a DeviceLayoutItem as a DeviceControlsItem subtype; data class, so instances compare by
 * value.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

data class SaveWeightItem(override val deviceLayoutItem: DeviceLayoutItem) : DeviceControlsItem()
