/*
 * Serializable UDP device vendor that pairs a name with the set of device type codes it accepts.
 */
package com.gardaria.transport.udp.base

import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceVendor
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class UdpVendor(
    override val name: String,
    override val validTypes: Set<Short>
) : DeviceVendor {

  companion object {
    /**
     * Shared placeholder with an empty name and no valid types.
     */
    @JvmField
    val undefinedVendor = UdpVendor("", emptySet())
  }
}
