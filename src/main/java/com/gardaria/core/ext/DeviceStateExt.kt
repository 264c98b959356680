/*
 * Works out display-ready data from a device's state. It chooses between the reported state and
 * the user's selection, extracts room outlines and map angle, tests whether a program is running,
 * and turns an instruction into a state. getPreferredState relies on isProgressState, which finds
 * a program path before asking DeviceUtils whether it is a progress mode.
 */
package com.gardaria.core.ext

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.MultiStep
import com.gardaria.core.data.model.StateSource
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.data.model.isRealtime
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.DeviceStateUtils
import com.gardaria.core.utils.domain.getMapConfig
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.math.min

// All-zero UUID, built on first access.
val emptyUUID: UUID by lazy {
    val valueByte = ByteArray(16) { 0 }
    val byteUUID = ByteArray(16)
    valueByte.copyInto(byteUUID, 0, 0, min(valueByte.size, byteUUID.size))
    val bb = ByteBuffer.wrap(byteUUID)
    val mostSigBits = bb.long
    val leastSigBits = bb.long
    UUID(mostSigBits, leastSigBits)
}

fun Device.getPreferredState(
    state: DeviceState?,
    selection: DeviceState?,
    mode: StateSource? = null
): DeviceState {
    // Without an explicit mode, realtime devices use the reported state and all others use the
    // selection.
    val mode = mode ?: when (this.isRealtime) {
        true -> StateSource.state
        false -> StateSource.selection
    }
    val progr = isProgressState(state ?: DeviceState())
    // A null pick, such as a missing state in state mode, falls back to a new empty DeviceState.
    return when (mode) {
        StateSource.state -> state
        StateSource.post_state -> state
        // A non-realtime device running a program shows its actual state
        StateSource.selection -> when (!this.isRealtime && progr) {
            true -> state
            else -> selection
        }
        StateSource.post_selection -> selection
    } ?: DeviceState()
}

/**
 * With location data, picks the non-deleted location whose mapId equals MapCurrent and returns its
 * rooms as point pairs with its angle. Otherwise it reads MapRooms and MapAngle directly. The
 * angle defaults to 0, and the rooms are null when no location matches or the stored list holds a
 * non-Pair.
 */
fun DeviceState.getRooms(device: Device): Pair<List<Pair<Any, Any>>?, Int> =
    (if (device.getMapConfig().usesLocationData)
        Pair(this["MapCurrent"] as? Long,
            (this["MapLocations"] as? Map<Long, LocationData>)?.takeIf { it.all { it.key is Long && it.value is LocationData } }
                ?.values?.filterNot { it.deleted }?.toList()
        ).let { (current, locations) ->
            val c = locations?.find { (current != null && it.mapId == current) }
            Pair(c?.listLocationRooms?.map { Pair(it.point1, it.point2) }, c?.angle ?: 0)
        }
    else
        Pair((this["MapRooms"] as? List<Pair<Any, Any>>)?.takeIf { it.all { it is Pair<*, *> } },
            (this["MapAngle"] as? Int) ?: 0)
            ).let { Pair(it.first, it.second) }

fun Device.isProgressState(deviceState: DeviceState): Boolean {
    // The path comes from the Mode bytes, else from the program of the first multi-step, else from
    // the device's disabled-program path.
    val path =
        deviceState["Mode"] as? ByteArray ?: deviceState["MultiSteps"]?.let { it as? MutableList<*> }
            ?.firstOrNull()?.let { (it as MultiStep).program } ?: DeviceUtils.getDisabledProgramPath(
            this
        )

    return DeviceUtils.isProgressMode(this, path)
}

fun DeviceInstruction.toDeviceState(device: Device): DeviceState {
    // Expands the instruction into control commands for this device, then rebuilds a state from
    // those commands.
    return DeviceStateUtils.getDeviceStateFromCommands(
        DeviceUtils.getControlCommands(
            device, this
        ), device
    )
}
