/*
 * Turns a map preview response, a flat JSON object of Base64 strings, into MapPreviewData for one
 * map id. fromJson requires map_image and decodes it into a single laser chunk. No-go areas,
 * virtual walls and rooms are decoded only when the device's map config enables them. The two
 * angles, map base and furniture are decoded whenever their keys exist. Any thrown error yields
 * Left, except a room parse failure, which only leaves rooms null.
 */
package com.gardaria.core.domain.device.map

import android.util.Base64
import com.gardaria.core.api.commands.CmdMapBase
import com.gardaria.core.api.commands.CmdMapFurniture
import com.gardaria.core.api.commands.CmdMapNoGoArea
import com.gardaria.core.api.commands.CmdMapRooms
import com.gardaria.core.api.commands.CmdVirtualWall
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.MapBaseData
import com.gardaria.core.data.model.MapLaserChunk
import com.gardaria.core.data.model.NoGoAreaRaw
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.utils.domain.getMapConfig
import kotlinx.serialization.json.Json

data class MapPreviewData(
    val mapLaserState: List<MapLaserChunk>?,
    val noGoAreas: List<NoGoAreaRaw>?,
    val angle: Int?,
    val previewMapId: Long,
    val virtualWalls: List<Pair<Short, Short>>?,
    val rooms: List<Pair<Pair<Short, Short>, Pair<Short, Short>>>? = null,
    val serverRoomsAngle: Int? = null,
    val mapBase: MapBaseData? = null,
    val furnitures: List<MapFurniture>? = null,
) {
    companion object {
        /**
         * The broad catch turns every decode failure into Left("Parsing error") instead of letting
         * it propagate, whether it comes from JSON, Base64 or a command parser.
         */
        @Suppress("TooGenericExceptionCaught")
        fun fromJson(
            responseJson: String?,
            mapId: Long?,
            device: Device
        ): Either<String, MapPreviewData?> {
            return try {
                // A null body or a null map id gives Left("Empty response") before any decoding is
                // attempted.
                if (responseJson != null && mapId != null) {
                    // Every value must be a JSON string; a number or nested object makes decoding
                    // throw, so the whole response becomes a parsing error.
                    val responseMap = Json.decodeFromString<Map<String, String>>(responseJson)
                    val mapImage = responseMap["map_image"]

                    // Without map_image there is nothing to preview, so Right(null) is returned
                    // and all other keys are ignored.
                    if (mapImage != null) {
                        val angle = responseMap["map_angle"]
                        val laserState = Base64.decode(mapImage, Base64.DEFAULT).toList()
                        // The whole decoded image becomes one chunk, so the laser state is always
                        // a list of size one here.
                        val mapLaserState = listOf(MapLaserChunk(0, 1, laserState))

                        val config = device.getMapConfig()

                        // A missing key and a disabled feature both give null rather than an empty
                        // list, so callers cannot tell the two cases apart.
                        val noGoAreas =
                            if (config.forbiddenAreas > 0) {
                                val noGoAreasEncoded = responseMap["no_go_area"]
                                if (noGoAreasEncoded != null) {
                                    CmdMapNoGoArea.fromBytes(
                                        Base64.decode(noGoAreasEncoded, Base64.DEFAULT)
                                    ).areas
                                } else {
                                    null
                                }
                            } else {
                                null
                            }

                        val virtualWalls =
                            if (config.virtualWalls > 0) {
                                val virtualWallsEncoded = responseMap["virtual_wall"]
                                if (virtualWallsEncoded != null) {
                                    CmdVirtualWall.fromBytes(
                                        Base64.decode(virtualWallsEncoded, Base64.DEFAULT)
                                    ).points
                                } else {
                                    null
                                }
                            } else {
                                null
                            }

                        val rooms =
                            if (config.rooms > 0) {
                                // Unlike the other sections, a room parse failure is swallowed
                                // here, leaving rooms null while the rest of the preview still
                                // succeeds.
                                responseMap["rooms"]?.let {
                                    try {
                                        CmdMapRooms.parseRooms(Base64.decode(it, Base64.DEFAULT), device)
                                    } catch (_: Exception) {
                                        null
                                    }
                                }
                            } else {
                                null
                            }

                        // serverRoomsAngle comes from the angle key, while angle comes from
                        // map_angle; both are Base64 of decimal text, so encoded "90" gives 90,
                        // and non-numeric text or a missing key gives 0.
                        val serverAngle = responseMap["angle"]?.let {
                            String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8).toIntOrNull()
                        } ?: 0

                        // map_base and furnitures are decoded whenever present, without checking
                        // the map config, and a failure in either fails the whole parse.
                        val mapBase = responseMap["map_base"]?.let {
                            CmdMapBase.fromBytes(Base64.decode(it, Base64.DEFAULT)).mapBaseData
                        }

                        val furnitures = responseMap["furnitures"]?.let {
                            CmdMapFurniture.fromBytes(Base64.decode(it, Base64.DEFAULT)).furnitures
                        }

                        Either.Right(
                            MapPreviewData(
                                mapLaserState = mapLaserState,
                                previewMapId = mapId,
                                noGoAreas = noGoAreas,
                                virtualWalls = virtualWalls,
                                angle = angle?.let {
                                    String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8).toIntOrNull()
                                } ?: 0,
                                rooms = rooms,
                                serverRoomsAngle = serverAngle,
                                mapBase = mapBase,
                                furnitures = furnitures
                            )
                        )
                    } else {
                        Either.Right(null)
                    }
                } else {
                    Either.Left("Empty response")
                }
            } catch (_: Exception) {
                Either.Left("Parsing error")
            }
        }
    }
}
