/*
 * Wraps a DeviceLayoutItem as a DeviceControlsItem subtype; equality and hashing come from the
 * layout item.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

data class SmartButtonItem(override val deviceLayoutItem: DeviceLayoutItem) : DeviceControlsItem()
