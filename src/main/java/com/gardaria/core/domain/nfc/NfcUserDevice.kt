/*
 * Result of parsing an NFC URI: user device, device and optional status.
 */
package com.gardaria.core.domain.nfc

import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import java.io.Serializable

data class NfcUserDevice(val userDevice: UserDevice, val device: Device, val info: NfcDeviceInfo? = null) : Serializable
