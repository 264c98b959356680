/*
 * Serializable DeviceVendor for Evo devices, holding a name, a set of accepted Short type codes
 * and an Evo vendor identifier.
 */
package com.gardaria.transport.evo.base

import androidx.annotation.Keep

import com.gardaria.transport.core.base.DeviceVendor

import kotlinx.serialization.Serializable

@Keep
@Serializable
data class EvoVendor(override val name: String, override val validTypes: Set<Short>, val vendorId: String) :
    DeviceVendor
