/*
 * Holds a device's map feature settings as a serializable value and builds it from a loosely typed
 * JSON object. Counts and flags default to zero or false, while list and nested fields default to
 * null. fromJson reads each key on its own, so a missing or unusable key leaves that field at its
 * default and the rest still parse.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.ext.getFilterNull
import com.gardaria.core.ext.getToStringAnyMap
import com.gardaria.core.presentation.map.McuFurniture
import com.gardaria.core.utils.getJsonDecoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Two fields use their own serializers, so serialized output can differ from fromJson's key names.
 */
@Serializable
data class MapConfig(
    val targetAreas: Int = 0,
    val targetRoute: Int = 0,
    val targetRooms: Int = 0,
    val forbiddenAreas: Int = 0,
    val virtualWalls: Int = 0,
    val rooms: Int = 0,
    val connectRouteLines: Boolean = false,
    val autoContour: Boolean = false,
    @Serializable(ProgramDataItemSerializer::class)
    val relocationStatus: ProgramDataItem? = null,
    val forbiddenAreasTypes: List<ForbiddenZoneType>? = null,
    val locations: Int? = null,
    val roomPrograms: List<@Serializable(DeviceInstructionSerializer::class) DeviceInstruction>? = null,
    val roomFeatures: List<DeviceFeature>? = null,
    val repeats: Int? = null,
    val dynamicRooms: Boolean = false,
    val floorTypes: List<FloorType>? = null,
    val emptyPreview: Boolean = false,
    val drawParams: MapConfigDrawParams = MapConfigDrawParams.DEFAULT,
    val mcuFurnitures: Map<String, McuFurniture>? = null
) {
    // True when there is no route target, no editor controls and no location data to act on
    val noActions: Boolean
        get() = targetRoute <= 0 &&
                !hasEditorControls &&
                !usesLocationData

    companion object {
        /**
         * Every field keeps its constructor default here.
         */
        val EMPTY = MapConfig()

        /**
         * Most keys are snake_case, but roomInstructions and emptyPreview are camelCase, and walls
         * and route_lines feed virtualWalls and connectRouteLines. Booleans compare with == true,
         * so a missing or non-boolean value gives false. For example, {"rooms": 4, "walls": null}
         * yields rooms 4 and virtualWalls 0.
         */
        fun fromJson(json: JsonObject): MapConfig {
            return MapConfig(
                targetAreas = json.getFilterNull("target_areas")?.jsonPrimitive?.intOrNull ?: 0,
                targetRoute = json.getFilterNull("target_route")?.jsonPrimitive?.intOrNull ?: 0,
                targetRooms = json.getFilterNull("target_rooms")?.jsonPrimitive?.intOrNull ?: 0,
                forbiddenAreas = json.getFilterNull("forbidden_areas")?.jsonPrimitive?.intOrNull ?: 0,
                virtualWalls = json.getFilterNull("walls")?.jsonPrimitive?.intOrNull ?: 0,
                rooms = json.getFilterNull("rooms")?.jsonPrimitive?.intOrNull ?: 0,
                connectRouteLines = json.getFilterNull("route_lines")?.jsonPrimitive?.booleanOrNull == true,
                autoContour = json.getFilterNull("auto_contour")?.jsonPrimitive?.booleanOrNull == true,
                relocationStatus = json.getFilterNull("relocation_status")?.jsonObject?.let {
                    // jsonObject throws if relocation_status holds anything other than an object,
                    // and nothing here catches that.
                    ProgramDataItem.fromMap(it.getToStringAnyMap())
                },
                forbiddenAreasTypes = json.getFilterNull("forbidden_areas_types")?.jsonArray?.mapNotNull {
                    // mapNotNull drops any null result. A nested array or object in the list makes
                    // jsonPrimitive throw.
                    ForbiddenZoneType.fromString(it.jsonPrimitive.content)
                },
                locations = json.getFilterNull("locations")?.jsonPrimitive?.intOrNull,
                roomPrograms = json.getFilterNull("roomInstructions")?.jsonArray?.mapNotNull {
                    // Each element must be an object. It is turned into a string-keyed map before
                    // DeviceInstruction.fromMap reads it.
                    DeviceInstruction.fromMap(it.jsonObject.getToStringAnyMap())
                },
                roomFeatures = json.getFilterNull("room_features")?.jsonArray?.mapNotNull {
                    // The try also covers jsonPrimitive, so a non-primitive element is skipped
                    // instead of aborting the parse.
                    try {
                        // valueOf matches enum constant names exactly, including case.
                        DeviceFeature.valueOf(it.jsonPrimitive.content)
                    } catch (_: Exception) {
                        // Unknown names become null, and mapNotNull then drops them.
                        null
                    }
                },
                repeats = json.getFilterNull("repeats")?.jsonPrimitive?.intOrNull,
                dynamicRooms = json.getFilterNull("dynamic_rooms")?.jsonPrimitive?.booleanOrNull == true,
                floorTypes = json.getFilterNull("floor_types")?.jsonArray?.mapNotNull {
                    FloorType.fromString(it.jsonPrimitive.content)
                },
                emptyPreview = json.getFilterNull("emptyPreview")?.jsonPrimitive?.booleanOrNull == true,
                drawParams = json.getFilterNull("draw_params")?.jsonObject?.let {
                    // Unlike the other nested fields, a missing draw_params falls back to DEFAULT
                    // rather than null.
                    MapConfigDrawParams.fromJson(it)
                } ?: MapConfigDrawParams.DEFAULT,
                mcuFurnitures = json.getFilterNull("mcu_furnitures")?.jsonObject?.let {
                    // Decoding errors are not caught here, so a malformed entry makes the whole
                    // fromJson call fail.
                    getJsonDecoder().decodeFromJsonElement<Map<String, McuFurniture>>(it)
                }
            )
        }
    }
}
