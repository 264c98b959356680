/*
 * Carries a step number plus progress and deletable flags alongside its DeviceLayoutItem; equality
 * covers all four fields.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem

data class StepItem(val step: Int, val progress: Boolean, val deletable: Boolean, override val deviceLayoutItem: DeviceLayoutItem) : DeviceControlsItem()
