/*
 * Value pairing a map id with its name; equality compares both fields.
 */
package com.ixleto.iot.presentation.device.schedule.editor

data class ScheduleMap(val mapId: Long, val mapName: String)
