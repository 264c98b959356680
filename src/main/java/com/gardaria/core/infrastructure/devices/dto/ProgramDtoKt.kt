/*
 * Converts ProgramDto trees into domain Program objects and recurses through subprograms.
 */
package com.gardaria.core.infrastructure.devices.dto

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.Program

internal fun List<ProgramDto?>.toDomain(): List<Program> {
    // Positions come from the original index, so [a, null, b] gives positions 0 and 2.
    return mapIndexedNotNull { index, dto ->
        dto?.toDomain(index)
    }
}

internal fun ProgramDto.toDomain(position: Int): Program {
    return Program(
        position,
        icon = icon,
        name = name,
        hidden = hidden,
        subprograms = subprograms?.toDomain(),
        limits = limits
            ?.mapNotNull { item ->
                val featureId = try { DeviceFeature.valueOf(item.key) } catch (e: Exception) { null }

                featureId?.let { it to item.value }
            }
            ?.toMap(),
        follow = follow?.map { it.toInt().toByte() }?.toByteArray(),
        ingredients = ingredients,
        limitsConstraints = limitsConstraints,
    )
}
