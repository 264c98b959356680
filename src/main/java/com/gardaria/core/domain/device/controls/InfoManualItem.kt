/*
 * One-column control item; not a data class, so instances compare by identity.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

class InfoManualItem(
    override val deviceLayoutItem: DeviceLayoutItem
) : DeviceControlsItem()
