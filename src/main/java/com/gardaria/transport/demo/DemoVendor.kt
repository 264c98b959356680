/*
 * Serializable DeviceVendor data record holding a name and a Set of Short validTypes.
 */
package com.gardaria.transport.demo

import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceVendor
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
@Serializable
data class DemoVendor(override val name: String, override val validTypes: Set<Short>) : DeviceVendor
