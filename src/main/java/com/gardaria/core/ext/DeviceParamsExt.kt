/*
 * Looks up a device's expendable entries by numeric id, returning null when the params, the list
 * or a match is missing.
 */
package com.gardaria.core.ext

import com.gardaria.core.domain.device.params.expendables.ExpendableInfo
import com.gardaria.core.data.model.Device

fun Device.getExpendableInfo(id: Int): ExpendableInfo? {
    return this.params?.expendables?.find { it.id == id.toByte() }
}

fun Device.getExpendableName(id: Int) =
    this.params?.expendables?.find { it.id == id.toByte() }?.getLocalizedTitle(this)
