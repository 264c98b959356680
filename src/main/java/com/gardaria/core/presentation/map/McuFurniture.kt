/*
 * Serializable furniture entry: a category UUID converted through UUIDSerializer, plus optional
 * image and model references.
 */
package com.gardaria.core.presentation.map

import com.gardaria.core.utils.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class McuFurniture(
    @Serializable(with = UUIDSerializer::class)
    val categoryId: UUID,
    @SerialName("top_image")
    val topImage: String? = null,
    val glb: String? = null,
)
