/*
 * When the timer fires, the task calls the callback with its stored time and false.
 */
package com.gardaria.core.presentation.map

import java.util.TimerTask

internal class MapViewModelPreviewTimerTask(
	private val callback: Function2<Long, Boolean, Unit>,
	private val time: Long
) : TimerTask() {
	override fun run() {
		callback.invoke(time, false)
	}
}
