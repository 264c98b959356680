/*
 * Holds one serializable band between min and max, with a color and an optional label.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LayoutSegment(

    val max: Double,

    val min: Double,

    val color: String,

    val label: String? = null

) : java.io.Serializable
