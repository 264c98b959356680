/*
 * Holds one furniture item, keyed by UUID: its size, rotation, optional model URL, flat flag and
 * modification time.
 */
package com.mivalia.mapservices.utils

import androidx.annotation.Keep

import java.util.UUID

@Keep
data class FurnitureData3D(
    val uuid: UUID,
    val width: Float,
    val height: Float,
    val angle: Float,
    val modelUrl: String?,
    val flat: Boolean,
    val lastModified: Long,
)
