package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

/**
 * A control that only carries its layout item, compared by data-class equality.
 */
data class JoystickItem(
    override val deviceLayoutItem: DeviceLayoutItem
) : DeviceControlsItem()
