/*
 * Applies one map snapshot to the fragment's 3D adapter, rebuilding only the layers whose inputs
 * differ from the values applied last, then stores the new values and requests a frame. The last
 * values live in Ref holders owned by the caller, so each runnable compares against what the
 * previous one stored. All comparisons must run before the holders are overwritten at the end of
 * run. Most checks use equality; the icon check uses identity, and so does the robot check on the
 * map.
 */
package com.mivalia.mapservices

import android.graphics.Bitmap
import com.badlogic.gdx.Gdx
import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.mivalia.mapservices.utils.FurnitureData3D
import com.mivalia.mapservices.utils.MapColorScheme
import com.mivalia.mapservices.utils.MapParams3D
import com.mivalia.mapservices.utils.RoomData3D
import furniture.model.RecognizedObjectsData3D
import kotlin.jvm.internal.Ref

class MapAdapterUpdater(
    private val lastParams: Ref.ObjectRef<MapParams3D?>,
    private val params: MapParams3D,
    private val fragment: MapSubFragment,
    private val lastColorScheme: Ref.ObjectRef<MapColorScheme?>,
    private val colorScheme: MapColorScheme,
    private val lastIcon: Ref.ObjectRef<Bitmap?>,
    private val icon: Bitmap?,
    private val lastRoomNames: Ref.ObjectRef<List<RoomData3D>?>,
    private val roomNames: List<RoomData3D>,
    private val lastMap: Ref.ObjectRef<MapProcessing.ProcessedMap?>,
    private val map: MapProcessing.ProcessedMap,
    private val lastFurnitures: Ref.ObjectRef<List<FurnitureData3D>?>,
    private val furnitures: List<FurnitureData3D>,
    private val lastZones: Ref.ObjectRef<List<ForbiddenZoneType>?>,
    private val forbiddenZones: List<ForbiddenZoneType>,
    private val lastRobotState: Ref.ObjectRef<Boolean?>,
    private val robotState: Boolean,
    private val lastRobotFlag: Ref.ObjectRef<Boolean?>,
    private val robotFlag: Boolean,
    private val lastObjects: Ref.ObjectRef<List<RecognizedObjectsData3D>?>,
    private val recognizedObjects: List<RecognizedObjectsData3D>?
) : Runnable {
    override fun run() {
        // On the first run the holder is null, so the camera is updated and receives null as the
        // previous angle.
        if (lastParams.element == null || lastParams.element?.mapAngle != params.mapAngle) {
            fragment.adapter.updateCamera(
                params.mapAngle,
                lastParams.element?.mapAngle
            )
        }

        if (lastColorScheme.element != colorScheme
        ) {
            fragment.adapter.initMaterials(colorScheme)
        }

        // The icon is compared by identity, so a new Bitmap object with the same pixels still
        // triggers an update.
        if (lastIcon.element !== icon
        ) {
            fragment.adapter.updateCleanerIcon(icon)
        }

        if (lastRoomNames.element != roomNames
        ) {
            fragment.adapter.updateRoomNames(roomNames)
        }
        // Rooms depend on both the map and the names, so a change to either one rebuilds them.
        if (lastMap.element != map ||
            lastRoomNames.element != roomNames
        ) {
            fragment.adapter.updateRooms(map, roomNames)
        }

        if (lastMap.element != map ||
            lastFurnitures.element != furnitures
        ) {
            fragment.adapter.updateFurnitures(map, furnitures)
        }

        // These four layers depend only on the map.
        if (lastMap.element != map) {
            fragment.adapter.updateWalls(map)
            fragment.adapter.updateBorder(map)
            fragment.adapter.updateRoute(map)
            fragment.adapter.updateTargetArea(map)
        }

        // Virtual walls are rebuilt when the map or any part of params changes, not only the
        // angle.
        if (lastMap.element != map ||
            lastParams.element != params
        ) {
            fragment.adapter.updateVirtualWalls(map, params)
        }

        if (lastMap.element != map ||
            lastZones.element != forbiddenZones
        ) {
            fragment.adapter.updateForbiddenZones(map, forbiddenZones)
        }

        if (lastRobotState.element != robotState ||
            lastRobotFlag.element != robotFlag ||
            lastMap.element != map
        ) {
            fragment.adapter.updateRobotBase(map, robotState, robotFlag)
        }

        // The map is compared with !== here, so an equal but distinct map object still updates the
        // robot.
        if (lastRobotState.element != robotState ||
            lastParams.element != params ||
            lastMap.element !== map
        ) {
            fragment.adapter.updateRobot(map, params, robotState)
        }

        if (lastMap.element != map ||
            lastObjects.element != recognizedObjects ||
            lastParams.element != params
        ) {
            // A null object list is drawn as empty but stored as null, so switching between null
            // and an empty list still counts as a change.
            fragment.adapter.updateRecognizedObjects(
                map,
                recognizedObjects ?: emptyList(),
                params,
                params.mapAngle
            )
        }

        // This write must stay after every check above, because several checks read lastMap and
        // lastParams.
        lastMap.element = map
        lastColorScheme.element = colorScheme
        lastIcon.element = icon
        lastRoomNames.element = roomNames
        lastFurnitures.element = furnitures
        lastParams.element = params
        lastZones.element = forbiddenZones
        lastRobotState.element = robotState
        lastRobotFlag.element = robotFlag
        lastObjects.element = recognizedObjects

        // requestRendering asks libGDX for a new frame, which is needed when continuous rendering
        // is off.
        Gdx.graphics.requestRendering()
    }
}
