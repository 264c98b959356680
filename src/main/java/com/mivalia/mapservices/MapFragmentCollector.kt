/*
 * Collects the fragment's view model state while its view lifecycle is at least STARTED. Each
 * emission goes to a MapViewModelCollector that shares one set of last-applied holders. The
 * holders are created anew on each collectMapState call, so after every restart the first emission
 * is compared against nulls and empty lists and redraws most layers.
 */
package com.mivalia.mapservices

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.mivalia.mapservices.utils.FurnitureData3D
import com.mivalia.mapservices.utils.MapColorScheme
import com.mivalia.mapservices.utils.MapParams3D
import com.mivalia.mapservices.utils.RoomData3D
import furniture.model.RecognizedObjectsData3D
import kotlin.jvm.internal.Ref

suspend fun MapSubFragment.collectMapState() {
    // Holders for the last applied values, shared across emissions
    val lastRoomNames = Ref.ObjectRef<List<RoomData3D>?>()
    val lastColorScheme = Ref.ObjectRef<MapColorScheme?>()
    val lastParams = Ref.ObjectRef<MapParams3D?>()
    val lastFurnitures = Ref.ObjectRef<List<FurnitureData3D>?>()
    // Furniture, recognized objects and zones start as empty lists rather than null, so an empty
    // first value compares equal to them.
    lastFurnitures.element = emptyList()
    val lastObjects = Ref.ObjectRef<List<RecognizedObjectsData3D>?>()
    lastObjects.element = emptyList()
    val lastIcon = Ref.ObjectRef<Bitmap?>()
    val lastZones = Ref.ObjectRef<List<ForbiddenZoneType>?>()
    lastZones.element = emptyList()
    val lastMap = Ref.ObjectRef<MapProcessing.ProcessedMap?>()
    val lastRobotState = Ref.ObjectRef<Boolean?>()
    val lastRobotFlag = Ref.ObjectRef<Boolean?>()
    // This suspends for as long as collection runs and ends when the surrounding coroutine is
    // cancelled.
    viewModel.collect(
        MapViewModelCollector(
            fragment = this,
            lastParams = lastParams,
            lastColorScheme = lastColorScheme,
            lastIcon = lastIcon,
            lastRoomNames = lastRoomNames,
            lastMap = lastMap,
            lastFurnitures = lastFurnitures,
            lastZones = lastZones,
            lastRobotState = lastRobotState,
            lastRobotFlag = lastRobotFlag,
            lastObjects = lastObjects
        )
    )
}

suspend fun MapSubFragment.collectWhenStarted() {
    // repeatOnLifecycle cancels the block when the view lifecycle falls below STARTED and runs it
    // again with fresh holders when it returns to STARTED.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectMapState()
    }
}
