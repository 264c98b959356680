/*
 * Value pairing an integer room id with its name; equality compares both.
 */
package com.ixleto.iot.presentation.device.schedule.editor

data class ScheduleRoom(val roomId: Int, val roomName: String)
