/*
 * Turns each device state into a laser matrix from its MapLaser chunks, using an empty chunk list
 * when the state or the entry is absent.
 */
package com.gardaria.core.presentation.map

import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MapLaserChunk
import com.gardaria.core.presentation.map.utils.MapPointsUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class LaserMatrixCollector(private val downstream: FlowCollector<Any?>, private val isListMissing: Ref.ObjectRef<Boolean>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val state = value as DeviceState?
        val list = state?.get("MapLaser") as? List<MapLaserChunk>
        val laserMatrix = MapPointsUtils.getLaserMatrix(list ?: emptyList())
        // Set before emitting, so anything downstream that reads the flag sees the value for the
        // matrix it receives.
        isListMissing.element = list == null
        downstream.emit(laserMatrix)
    }
}
