/*
 * A serializable vendor: a name and a set of short type codes.
 */
package com.gardaria.transport.core.base

import androidx.annotation.Keep

import java.io.Serializable

@Keep
interface DeviceVendor : Serializable {
    val validTypes: Set<Short>

    val name: String
}
