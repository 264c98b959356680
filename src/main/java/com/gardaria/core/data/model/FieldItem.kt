/*
 * Serializable field description with required min and max bounds, plus an optional feature, name
 * and program data.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FieldItem(
    val feature: DeviceFeature? = null,
    val name: String? = null,
    val min: Double,
    val max: Double,
    @SerialName("program_data")
    @Serializable(with = ProgramDataItemSerializer::class)
    val programData: ProgramDataItem? = null,
) : java.io.Serializable
