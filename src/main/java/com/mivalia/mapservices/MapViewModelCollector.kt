/*
 * Collects a flow of Map3DViewModel values and, for each non-null model, combines that model's ten
 * flows into one array stream. Each array goes to a MapRenderJob built with the same fragment and
 * Ref holders, so every job shares one set of last-applied values across models. Under combine
 * semantics, nothing is emitted until all ten flows have produced a value.
 */
package com.mivalia.mapservices

import android.graphics.Bitmap
import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.mivalia.mapservices.utils.FurnitureData3D
import com.mivalia.mapservices.utils.MapColorScheme
import com.mivalia.mapservices.utils.MapParams3D
import com.mivalia.mapservices.utils.RoomData3D
import furniture.model.RecognizedObjectsData3D
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlin.jvm.internal.Ref

class MapViewModelCollector(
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
    ): FlowCollector<Map3DViewModel?> {

    /**
     * collect suspends while the combined flow is active, so this emit does not return until those
     * flows complete or the coroutine is cancelled.
     */
    override suspend fun emit(value: Map3DViewModel?) {
        // A null model combines nothing and leaves the shared holders unchanged.
        value?.
        let {
            // The ten flows are combined in this order. MapRenderJob reads them by index, so
            // reordering here means changing the indexes there too. Only the newest combination
            // waiting is kept.
            combine(
                listOf(
                    it.processedMap,
                    it.mapColorScheme,
                    it.cleanerIcon,
                    it.roomsData,
                    it.furnitures,
                    it.mapParams3D,
                    it.forbiddenZones,
                    it.isRobotShown,
                    it.isBaseExists,
                    it.recognizedObjectsData
                )
            ) { values: Array<Any?> -> values }.conflate().collect(
                MapRenderJob(
                    fragment,
                    lastParams,
                    lastColorScheme,
                    lastIcon,
                    lastRoomNames,
                    lastMap,
                    lastFurnitures,
                    lastZones,
                    lastRobotState,
                    lastRobotFlag,
                    lastObjects
                )
            )
        }
    }
}
