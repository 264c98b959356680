/*
 * Maps decoded presets to domain Preset objects, using each preset's list position as its id.
 */
package com.gardaria.core.infrastructure.devices.dto

import com.gardaria.core.data.model.Preset

fun PresetDto.toDomain(index: Int): Preset = Preset(
    id = index,
    icon = icon,
    name =  name,
    program = program?.map { it.toInt().toByte() }?.toByteArray(),
    values = values,
    steps = steps?.toDomain()
)

/**
 * Null entries still take an index, so [a, null, b] yields ids 0 and 2.
 */
fun List<PresetDto?>.toDomain(): List<Preset> = mapIndexedNotNull { index, dto -> dto?.toDomain(index) }
