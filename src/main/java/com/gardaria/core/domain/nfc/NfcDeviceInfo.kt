/*
 * Serializable NFC-reported status; defaults mean no config, error 0 and no networks.
 */
package com.gardaria.core.domain.nfc

import com.gardaria.transport.core.models.AccessPoint
import kotlinx.serialization.Serializable

@Serializable
data class NfcDeviceInfo(
    val hasConfig: Boolean = false,
    val wifiError: Int = 0,
    val wifiList: List<AccessPoint> = emptyList(),
) : java.io.Serializable
