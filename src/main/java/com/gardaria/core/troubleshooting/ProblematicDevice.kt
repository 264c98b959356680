/*
 * Pairs a device with an optional MAC; data-class equality compares both fields.
 */
package com.gardaria.core.troubleshooting

import com.gardaria.core.data.model.Device

data class ProblematicDevice(
    var device: Device,
    var deviceMac: String?,
)
