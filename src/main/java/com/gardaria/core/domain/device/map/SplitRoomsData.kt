package com.gardaria.core.domain.device.map

import ed.m

/**
 * roomId is a single signed byte, the same width as in MergeRoomsData.
 */
data class SplitRoomsData(
    val mapId: Long,
    val roomId: Byte,
    val point1: m,
    val point2: m
)
