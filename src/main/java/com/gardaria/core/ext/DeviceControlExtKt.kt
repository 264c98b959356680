/*
 * Extension on UserDeviceItem that takes a DeviceState and reads the item's device.
 */
package com.gardaria.core.ext

import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem

fun UserDeviceItem.startCommands(selectedState: DeviceState) {
        val device = this.device
}
