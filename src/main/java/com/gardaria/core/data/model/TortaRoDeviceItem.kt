/*
 * Pairs a user device with a flag that defaults to not in testing.
 */
package com.gardaria.core.data.model

data class TortaRoDeviceItem(
    val userDeviceItem: UserDeviceItem,
    val inTesting: Boolean = false
)
