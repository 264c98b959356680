package com.ixleto.iot.presentation.device.diagnostics

import charrange.e_2

/**
 * Pairs two e_2 values; as a data class, equality compares both.
 */
data class LinkPointerRange(
    val x: e_2,
    val y: e_2
)
