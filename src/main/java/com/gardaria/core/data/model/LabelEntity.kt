/*
 * Label data with an optional range, name map and color, all defaulting to null.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LabelEntity(
    val max: Double? = null,
    val min: Double? = null,
    val name: Map<String, String>? = null,
    val color: String? = null
) : java.io.Serializable
