/*
 * Turns each combined upstream array into a MapProcessing.ProcessedMap through the native
 * MapProcessing.process call. It takes draw params from slot 0 and area objects from slots 1 to 7,
 * and keeps only valid objects. It then packs lidar chunks, cleaner points, the device contour and
 * each object kind into direct byte buffers and forwards the result downstream. Without draw
 * params it forwards null.
 */
package com.gardaria.core.application.map

import com.mivalia.mapservices.MapProcessing
import com.gardaria.core.data.model.MapBaseData
import com.gardaria.core.data.model.MapConfigDrawParams
import com.gardaria.core.domain.device.map.toMapProcessing
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapAreaObject.ForbiddenArea.Companion.toMapProcessing
import com.gardaria.core.presentation.map.drawing.MapAreaObject.Furniture.Companion.toMapFurnitureList
import com.gardaria.core.presentation.map.drawing.MapAreaObject.RecognizedObject.Companion.toMapProcessing
import com.gardaria.core.presentation.map.drawing.MapAreaObject.Room.Companion.toMapProcessing
import com.gardaria.core.presentation.map.drawing.MapAreaObject.TargetArea.Companion.toMapProcessing
import com.gardaria.core.presentation.map.drawing.MapAreaObject.VirtualWall.Companion.toMapProcessing
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.utils.toByteList
import kotlinx.coroutines.flow.FlowCollector
import java.nio.ByteBuffer

class ProcessedMapCollector<T>(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: MapViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        return downstream.emit(let {
            // Slot 0 decides everything: if it is not MapDrawParams, processedMap is null and none
            // of the packing below runs.
            val drawParams = (value as Array<*>).getOrNull(0) as? MapDrawParams
            val processedMap = drawParams?.let {
                // Furniture is the only list with a fallback, where a missing slot 1 becomes
                // empty, and it is also the only kind passed on without an isValid filter.
                val furniture = value.getOrNull(1) as? List<MapAreaObject.Furniture> ?: emptyList()
                val allWalls = value.getOrNull(2) as List<MapAreaObject.VirtualWall>
                // Invalid objects are dropped before buffer sizes are computed, so each buffer
                // size matches the count of objects actually written.
                val virtual = allWalls.filter { it.isValid }
                val allForbidden = value.getOrNull(3) as List<MapAreaObject.ForbiddenArea>
                val forbidden = allForbidden.filter { it.isValid }
                val allRooms = value.getOrNull(4) as List<MapAreaObject.Room>
                val rooms = allRooms.filter { it.isValid }
                val radar = value.getOrNull(5) as? MapBaseData
                val allTargets = value.getOrNull(6) as List<MapAreaObject.TargetArea>
                val targets = allTargets.filter { it.isValid }
                val allRecognizedObjects =
                    value.getOrNull(7) as List<MapAreaObject.RecognizedObject>
                val recognizedObjects = allRecognizedObjects.filter { it.isValid }
                // Laser chunks are concatenated in list order; chunks of 100 and 50 bytes give one
                // 150-byte array.
                val laserData = it.mapLaserChunks.flatMap { chunk -> chunk.data }.toByteArray()
                val pointsData = it.cleanerMapPoints
                    .flatMap { point -> point.toByteList() }.toByteArray()
                // Contour comes from the live device state under the key "Contour". A missing key
                // or a value that is not a List gives an empty contour and a zero-length buffer.
                val contour = viewModel.deviceStateFlow.value?.get("Contour")
                    ?.let { it as? List<Pair<Short, Short>> }
                    ?: listOf()
                val contourData = contour.flatMap { point -> point.toByteList() }.toByteArray()

                // Each buffer is allocated at exactly the data length and filled with put, so it
                // ends full with its position at the limit.
                val lidarBuffer = ByteBuffer.allocateDirect(laserData.size).apply { put(laserData) }
                val pointsBuffer = ByteBuffer.allocateDirect(pointsData.size).apply {
                    put(pointsData)
                }
                val contourBuffer = ByteBuffer.allocateDirect(contourData.size).apply {
                    put(contourData)
                }
                // Fixed per-item byte sizes of the native buffers.
                val furnitures = ByteBuffer.allocateDirect(furniture.size * 10)
                    .apply {
                        // Furniture is converted with the map angle, while the other object kinds
                        // are converted without it.
                        put(
                            MapAreaObject.Furniture.toMapFurnitureList(furniture)
                                .toMapProcessing(it.angle)
                        )
                    }

                // Walls, forbidden areas and targets take 8 bytes each, rooms 9 and recognized
                // objects 4; for example, 2 rooms need 18 bytes.
                val virtualWalls = ByteBuffer.allocateDirect(virtual.size * 8)
                    .apply {
                        put(virtual.toMapProcessing())
                    }
                val roomsBuff = ByteBuffer.allocateDirect(rooms.size * 9).apply {
                    put(rooms.toMapProcessing())
                }
                val forbiddenBuff =
                    ByteBuffer.allocateDirect(forbidden.size * 8).apply {
                        put(forbidden.toMapProcessing())
                    }
                val targetsBuff = ByteBuffer.allocateDirect(targets.size * 8).apply {
                    put(targets.toMapProcessing())
                }
                val recognizedObjectsBuff =
                    ByteBuffer.allocateDirect(recognizedObjects.size * 4).apply {
                        put(recognizedObjects.toMapProcessing())
                    }

                // The angle is narrowed to Short, and the radar base point is passed only when
                // slot 5 holds a base not marked deleted, otherwise null. Robot and point sizes
                // come from the current map config. They fall back to MapConfigDrawParams.DEFAULT
                // when the config or its draw params are absent, and the other five config values
                // are fixed.
                com.mivalia.mapservices.MapProcessing.process(
                    lidarBuffer, pointsBuffer, contourBuffer, furnitures, virtualWalls,
                    roomsBuff, forbiddenBuff, targetsBuff, recognizedObjectsBuff,
                    it.angle.toShort(), viewModel.isDynamicRooms,
                    radar?.takeIf { base -> !base.deleted }
                        ?.let { take -> MapProcessing.Point2d(take.x.toFloat(), take.y.toFloat()) },
                    MapProcessing.Config(
                        viewModel.mapConfig.value?.drawParams
                            ?.robotSize ?: MapConfigDrawParams.DEFAULT.robotSize,
                        viewModel.mapConfig.value?.drawParams?.pointSize
                            ?: MapConfigDrawParams.DEFAULT.pointSize,
                        0.5f,
                        0.06f,
                        0.03f,
                        0.005f,
                        0.06f
                    )
                )
            }
            // The lambda's result is the native output, so downstream gets a processed map or
            // null.
            processedMap
        })
    }
}
