/*
 * Holds an optional firmware type, serializable through both kotlinx and Java.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FirmwareSlot(
    val type: FirmwareType?
) : java.io.Serializable
