/*
 * Describes a serializable preset with an id, a name defaulting to empty, and an optional device
 * instruction encoded through DeviceInstructionSerializer.
 */
package com.gardaria.core.data.db.entity

import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceInstructionSerializer
import kotlinx.serialization.Serializable

@Serializable
data class UserPreset(
    val id: Int,
    val name: String = "",
    @Serializable(with = DeviceInstructionSerializer::class)
    val instruction: DeviceInstruction? = null) {
    /**
     * Returns the negated [id].
     */
    fun getPresetId() = (-id)
}
