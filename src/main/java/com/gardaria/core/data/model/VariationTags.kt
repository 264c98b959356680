/*
 * Serializable variation tags whose fields all default to null, so any of them may be absent from
 * serialized input.
 */
package com.gardaria.core.data.model

import com.gardaria.transport.core.models.DeviceType
import kotlinx.serialization.Serializable

@Serializable
data class VariationTags(
    val recipeType: RecipeType? = null,
    val defaultDevices: List<DeviceType>? = null,
    val replaceIndex: Int? = null,
    val replaceDevice: DeviceType? = null,
    val portions: Double? = null
)
