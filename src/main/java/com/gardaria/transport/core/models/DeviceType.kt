/*
 * Names a device kind by vendor and numeric type, printed as vendor(type).
 */
package com.gardaria.transport.core.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class DeviceType(val vendor: String, val type: Short) : java.io.Serializable {
  @Keep override fun toString() = "$vendor($type)"
}
