package com.mivalia.mapservices

import flows.FlowCollectUtils
import flows.FlowCollectorWrapper
import combining.Composables
import kotlin.jvm.internal.G_2

class MapViewModelCollector(
    val coroutineScopeRef: G_2,
    val fragment: MapSubFragment,
    val renderContextRef: G_2,
    val roomsRef: G_2,
    val furnitureRef: G_2,
    val zonesRef: G_2,
    val cleanerRef: G_2,
    val recognizedRef: G_2,
    val robotShownRef: G_2,
    val baseExistsRef: G_2,
    val roomsListRef: G_2,
    ): FlowCollectorWrapper {

    /**
     * A null view model leaves nothing collected.
     */
    override suspend fun emit(value: Any?) {
        (value as Map3DViewModel?)?.
        let {
            // The ten flows are combined in this order. MapRenderJob reads them by index, so
            // reordering here means changing the indexes there too.
            FlowCollectUtils.collectWith(
                FlowCollectUtils.buffered(
                    Composables(arrayOf(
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
                    ), 1
                    ), -1),
                MapRenderJob(
                    coroutineScopeRef,
                    fragment,
                    renderContextRef,
                    roomsRef,
                    furnitureRef,
                    zonesRef,
                    cleanerRef,
                    recognizedRef,
                    robotShownRef,
                    baseExistsRef,
                    roomsListRef,
                    null
                )
            )
        }
    }
}
