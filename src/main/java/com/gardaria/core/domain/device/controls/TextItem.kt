/*
 * Wraps a DeviceLayoutItem as a DeviceControlsItem subtype; instances with equal layout items are
 * equal.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

data class TextItem(override val deviceLayoutItem: DeviceLayoutItem) : DeviceControlsItem()
