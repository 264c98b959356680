/*
 * Serializable bounds for one device feature, written under the name "feature", with limits per
 * feature; also java.io.Serializable.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProgramLimitConstraint(
    val max: Double, val min: Double,
    @SerialName("feature")
    val featureName: DeviceFeature,
    val limits: Map<DeviceFeature, Limit>
) : java.io.Serializable
