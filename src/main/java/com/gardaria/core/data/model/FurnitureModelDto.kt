package com.gardaria.core.data.model

import com.gardaria.core.utils.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * glb defaults to null, so payloads without it still decode.
 */
@Serializable
data class FurnitureModelDto(
    @Serializable(with = UUIDSerializer::class)
    val id: UUID, val glb: String? = null
) {
    fun toDomain() = FurnitureModel(id, glb)
}
