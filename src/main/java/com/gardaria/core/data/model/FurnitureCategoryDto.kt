package com.gardaria.core.data.model

import com.gardaria.core.utils.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class FurnitureCategoryDto(
    @Serializable(with = UUIDSerializer::class)
    val id: UUID,
    val title: Map<String, String>? = null,
    val image: NetworkImageSource? = null,
    val lastModified: Long? = null
) {
    /**
     * Copies each field unchanged, so a field added to one class needs a matching field here.
     */
    fun toDomain() = FurnitureCategory(
        id = id,
        title = title,
        image = image,
        lastModified = lastModified,
    )
}
