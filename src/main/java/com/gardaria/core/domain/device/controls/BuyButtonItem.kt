/*
 * A DeviceControlsItem holding one layout item, with data-class equality and copy.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

data class BuyButtonItem(
    override val deviceLayoutItem: DeviceLayoutItem
) : DeviceControlsItem()
