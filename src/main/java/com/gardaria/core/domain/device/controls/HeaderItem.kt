/*
 * Two-column control item; being a data class, equality follows its layout item.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

data class HeaderItem(
    override val deviceLayoutItem: DeviceLayoutItem
) : DeviceControlsItem()
