/*
 * Snapshot of transfer bytes, percent, speed and state, defaulting to zero and IDLE.
 */
package com.gardaria.core.data.model

data class HttpProgress(
    val numBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val percent: Float = 0f,
    val speed: Float = 0f,
    val state: HttpState = HttpState.IDLE
)
