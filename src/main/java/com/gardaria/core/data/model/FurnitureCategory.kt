/*
 * Serializable category record whose id goes through UUIDSerializer; the title map, image and
 * lastModified may be omitted and default to null.
 */
package com.gardaria.core.data.model

import com.gardaria.core.utils.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class FurnitureCategory(
    @Serializable(with = UUIDSerializer::class)
    val id: UUID,
    val title: Map<String, String>? = null,
    val image: NetworkImageSource? = null,
    val lastModified: Long? = null
)
