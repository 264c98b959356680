package com.ixleto.iot.presentation.device.diagnostics

/**
 * Pairs the x and y ranges of a link's touch area; as a data class, equality compares both.
 */
data class LinkPointerRange(
    val x: ClosedFloatingPointRange<Float>,
    val y: ClosedFloatingPointRange<Float>
)
