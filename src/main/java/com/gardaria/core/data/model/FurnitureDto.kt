package com.gardaria.core.data.model

import com.gardaria.core.utils.UUIDSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Only id and lastModified are required when decoding; the other fields fall back to null, or to
 * false for flat.
 */
@Serializable
data class FurnitureDto(
    @Serializable(with = UUIDSerializer::class)
    val id: UUID,
    val title: Map<String, String>? = null,
    val image: NetworkImageSource? = null,
    @SerialName("top_image") val topImage: NetworkImageSource? = null,
    val model: FurnitureModelDto? = null,
    val flat: Boolean = false,
    val lastModified: Long,
) {

    /**
     * Convert the DTO to a domain specific model
     */
    fun toDomain(): Furniture = Furniture(
        uuid = id,
        title = title,
        image = image,
        topImage = topImage,
        model = model?.toDomain(),
        flat = flat,
        lastModified = lastModified,
    )
}
