/*
 * Gives the halves of a slot's firmware type and version pair, as built in CmdFirmwareSlots, the
 * names type and version.
 */
package com.gardaria.core.api.commands

import com.gardaria.core.data.model.FirmwareType
import com.gardaria.transport.core.models.DeviceFirmware

val Pair<FirmwareType, DeviceFirmware>.type: FirmwareType
    get() = this.first

val Pair<FirmwareType, DeviceFirmware>.version: DeviceFirmware
    get() = this.second
