/*
 * Serializable area of a type byte and short point pairs; both fields are required when decoding.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NoGoAreaRaw(
    val type: Byte,
    val points: List<Pair<Short, Short>>
)
