/*
 * Holds the device's active language alongside all installed languages.
 */
package com.gardaria.core.domain.device.state

data class DeviceLangSetup(val current: DeviceLang, val installed: List<DeviceLang>)
