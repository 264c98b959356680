/*
 * Holds a device's network state: status flags, BSSID, optional SSID, signal strength, and gateway
 * and cloud ping and loss figures.
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep
import com.gardaria.transport.core.utils.getBit
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class DeviceNetworkInfo(
  val flags: Byte,
  val bssid: MacAddress,
  val ssid: String?,
  val rssi: Int,
  val gatewayPing: Double,
  val gatewayLoss: Double,
  val cloudPing: Double,
) : java.io.Serializable {
  /**
   * Each status property tests one bit of flags, at indexes 0 to 3.
   */
  @get:Keep val hotspotUp get() = flags.getBit(0) != 0
  @get:Keep val hasConfig get() = flags.getBit(1) != 0
  @get:Keep val hasConnection get() = flags.getBit(2) != 0
  @get:Keep val hasCloud get() = flags.getBit(3) != 0
}
