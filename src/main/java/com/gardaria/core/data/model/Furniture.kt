/*
 * Holds one furniture record for kotlinx serialization, where the title map, both images and the
 * model may be null but the flag and timestamp may not.
 */
package com.gardaria.core.data.model

import com.gardaria.core.utils.UUIDSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * The uuid is encoded through UUIDSerializer, and topImage is read and written under the key
 * top_image.
 */
@Serializable
data class Furniture(
    @Serializable(with = UUIDSerializer::class) val uuid: UUID,
    val title: Map<String, String>?,
    val image: NetworkImageSource?,
    @SerialName("top_image") val topImage: NetworkImageSource?,
    val model: FurnitureModel?,
    val flat: Boolean,
    val lastModified: Long
)
