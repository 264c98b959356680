/*
 * Serializable page of furniture DTOs whose UUID token is decoded through UUIDSerializer; both
 * fields have defaults, so either key may be absent.
 */
package com.gardaria.core.domain.device.map

import com.gardaria.core.data.model.FurnitureDto
import com.gardaria.core.utils.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class FurnitureByCategoryDto(
    val data: List<FurnitureDto> = emptyList(),
    @Serializable(with = UUIDSerializer::class) val nextPageToken: UUID? = null
)
