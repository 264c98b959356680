package com.gardaria.core.api.commands

import ed.m

/**
 * Map keys are unique, so each Int maps to exactly one m.
 */
data class DeviceFirmwareSlots(val versions: Map<Int, m>)
