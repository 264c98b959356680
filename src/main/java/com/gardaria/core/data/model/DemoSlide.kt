/*
 * Describes a serializable demo slide whose names and images are given as maps.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DemoSlide(
    var name: Map<String, String>? = null,
    var image: Map<String, NetworkImageSource>? = null
)
