package app.map.render

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivalia.mapservices.MapSubFragment
import com.mivalia.mapservices.MapViewModelCollector
import kotlin.jvm.internal.Ref

/**
 * Fresh holders on every call, so the first emission of each collection compares against nothing
 * applied yet.
 */
suspend fun MapSubFragment.collectMapState() {
    // Holders for the last applied values, shared across emissions
    val lastRoomNames = Ref.ObjectRef<Any?>()
    val lastColorScheme = Ref.ObjectRef<Any?>()
    val lastParams = Ref.ObjectRef<Any?>()
    val lastFurnitures = Ref.ObjectRef<Any?>()
    // Furniture, rooms and zones start as empty lists rather than null, so an empty first value
    // compares equal to them.
    lastFurnitures.element = emptyList<Any>()
    val lastRooms = Ref.ObjectRef<Any?>()
    lastRooms.element = emptyList<Any>()
    val lastBackgroundCoroutineScope = Ref.ObjectRef<Any?>()
    val lastZones = Ref.ObjectRef<Any?>()
    lastZones.element = emptyList<Any>()
    val lastMap = Ref.ObjectRef<Any?>()
    val lastRobotState = Ref.ObjectRef<Any?>()
    val lastRobotFlag = Ref.ObjectRef<Any?>()
    viewModel.collect(
        MapViewModelCollector(
            lastBackgroundCoroutineScope = lastBackgroundCoroutineScope,
            fragment = this,
            lastColorScheme = lastColorScheme,
            lastParams = lastParams,
            lastFurnitures = lastFurnitures,
            lastRoomNames = lastRoomNames,
            lastRooms = lastRooms,
            lastZones = lastZones,
            lastMap = lastMap,
            lastRobotState = lastRobotState,
            lastRobotFlag = lastRobotFlag
        )
    )
}

suspend fun MapSubFragment.collectWhenStarted() {
    // Collection is cancelled below STARTED and rerun on each return, which rebuilds the holders.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectMapState()
    }
}
