/*
 * Serializable pair of a UUID, read through UUIDSerializer, and an optional glb string.
 */
package com.gardaria.core.data.model

import com.gardaria.core.utils.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class FurnitureModel(
    @Serializable(with = UUIDSerializer::class)
    val uuid: UUID,
    val glb: String?,
)
