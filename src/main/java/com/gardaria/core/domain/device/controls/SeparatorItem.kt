/*
 * Wraps a DeviceLayoutItem as a DeviceControlsItem; a plain class, so instances compare by
 * identity.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

class SeparatorItem(override val deviceLayoutItem: DeviceLayoutItem) : DeviceControlsItem()
