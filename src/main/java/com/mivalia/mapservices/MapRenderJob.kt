package com.mivalia.mapservices

import android.graphics.Bitmap
import com.badlogic.gdx.Gdx
import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.mivalia.mapservices.utils.FurnitureData3D
import com.mivalia.mapservices.utils.MapColorScheme
import com.mivalia.mapservices.utils.MapParams3D
import com.mivalia.mapservices.utils.RoomData3D
import furniture.model.RecognizedObjectsData3D
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Takes each combined emission of MapViewModelCollector and posts the adapter update that it
 * needs, with the shared "last applied" holders.
 */
class MapRenderJob(
    val fragment: MapSubFragment,
    val lastParams: Ref.ObjectRef<MapParams3D?>,
    val lastColorScheme: Ref.ObjectRef<MapColorScheme?>,
    val lastIcon: Ref.ObjectRef<Bitmap?>,
    val lastRoomNames: Ref.ObjectRef<List<RoomData3D>?>,
    val lastMap: Ref.ObjectRef<MapProcessing.ProcessedMap?>,
    val lastFurnitures: Ref.ObjectRef<List<FurnitureData3D>?>,
    val lastZones: Ref.ObjectRef<List<ForbiddenZoneType>?>,
    val lastRobotState: Ref.ObjectRef<Boolean?>,
    val lastRobotFlag: Ref.ObjectRef<Boolean?>,
    val lastObjects: Ref.ObjectRef<List<RecognizedObjectsData3D>?>,
): FlowCollector<Array<Any?>> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Array<Any?>) {
        // One combined emission, indexed in the order of the flows in MapViewModelCollector.
        // Without a processed map or colour scheme the update is skipped. The lists fall back to
        // empty and the params to DEFAULT.
        val processedMap = value.getOrNull(0) as? MapProcessing.ProcessedMap ?: return
        val colorScheme = value.getOrNull(1) as? MapColorScheme ?: return
        val cleanerIcon = value.getOrNull(2) as? Bitmap
        val roomsData = value.getOrNull(3) as? List<RoomData3D> ?: emptyList()
        val furnitures = value.getOrNull(4) as? List<FurnitureData3D> ?: emptyList()
        val mapParams = value.getOrNull(5) as? MapParams3D ?: MapParams3D.DEFAULT
        val forbiddenZones = value.getOrNull(6) as? List<ForbiddenZoneType> ?: emptyList()
        // These are hard casts, so a null or non-Boolean at index 7 or 8 throws instead of
        // defaulting.
        val robotShown = value.getOrNull(7) as Boolean
        val baseExists = value.getOrNull(8) as Boolean
        // May stay null, like cleanerIcon.
        val recognizedObjects = value.getOrNull(9) as? List<RecognizedObjectsData3D>
        MapAdapterUpdater(
            lastParams,
            mapParams,
            fragment,
            lastColorScheme,
            colorScheme,
            lastIcon,
            cleanerIcon,
            lastRoomNames,
            roomsData,
            lastMap,
            processedMap,
            lastFurnitures,
            furnitures,
            lastZones,
            forbiddenZones,
            lastRobotState,
            robotShown,
            lastRobotFlag,
            baseExists,
            lastObjects,
            recognizedObjects
        )
            .let {
                // The update is posted to the libgdx render thread, so scene state is only changed
                // there.
                Gdx.app.postRunnable(it)
            }
    }
}
