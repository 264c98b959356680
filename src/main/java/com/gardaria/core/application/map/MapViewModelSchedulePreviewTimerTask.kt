/*
 * Timer task that, when run, calls the callback with the timestamp fixed at construction and
 * false.
 */
package com.gardaria.core.application.map

import java.util.TimerTask

public final class MapViewModelSchedulePreviewTimerTask(
    private val callback: (Long, Boolean) -> Unit,
    private val timestamp: Long
) : TimerTask() {
    override fun run() {
        callback(timestamp, false)
    }
}
