package com.gardaria.core.api.commands

import com.gardaria.core.data.model.FirmwareType
import com.gardaria.transport.core.models.DeviceFirmware

/**
 * Map keys are unique, so each Int maps to exactly one pair.
 */
data class DeviceFirmwareSlots(val versions: Map<Int, Pair<FirmwareType, DeviceFirmware>>)
