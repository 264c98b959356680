/*
 * Holds every input of the 3D map as a StateFlow. Each private MutableStateFlow is exposed
 * read-only, and each update method replaces exactly one value. Nothing is combined or
 * transformed, so collectors see the last value written. Nullable inputs start as null, lists as
 * empty and flags as false. An update with a value equal to the current one causes no emission.
 */
package com.mivalia.mapservices

import android.graphics.Bitmap
import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.mivalia.mapservices.utils.FurnitureData3D
import com.mivalia.mapservices.utils.MapColorScheme
import com.mivalia.mapservices.utils.MapParams3D
import com.mivalia.mapservices.utils.RoomData3D
import furniture.model.RecognizedObjectsData3D
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Keep
class Map3DViewModel @Keep constructor() : ViewModel() {
  /**
   * Stays null until the first updateMapData call, so collectors must handle the "no map yet"
   * state.
   */
  @Keep
  private val _mapData = MutableStateFlow<MapProcessing.ProcessedMap?>(null)

  @Keep
  val processedMap: StateFlow<MapProcessing.ProcessedMap?> = _mapData.asStateFlow()

  @Keep
  private val _mapColorScheme = MutableStateFlow<MapColorScheme?>(null)

  @Keep
  val mapColorScheme: StateFlow<MapColorScheme?> = _mapColorScheme.asStateFlow()

  @Keep
  private val _cleanerIcon = MutableStateFlow<Bitmap?>(null)

  @Keep
  val cleanerIcon: StateFlow<Bitmap?> = _cleanerIcon.asStateFlow()

  /**
   * Starts empty, so the map shows no furniture until a list arrives.
   */
  @Keep
  private val _furnitures = MutableStateFlow<List<FurnitureData3D>>(emptyList())

  @Keep
  val furnitures: StateFlow<List<FurnitureData3D>> = _furnitures.asStateFlow()

  /**
   * updateMapParams only accepts non-null values, so this is null only before its first call.
   */
  @Keep
  private val _mapParams3D = MutableStateFlow<MapParams3D?>(null)

  @Keep
  val mapParams3D: StateFlow<MapParams3D?> = _mapParams3D.asStateFlow()

  @Keep
  private val _forbiddenZones = MutableStateFlow<List<ForbiddenZoneType>>(emptyList())

  @Keep
  val forbiddenZones: StateFlow<List<ForbiddenZoneType>> = (_forbiddenZones).asStateFlow()

  @Keep
  private val _roomsData = MutableStateFlow<List<RoomData3D>>(emptyList())

  @Keep
  val roomsData: StateFlow<List<RoomData3D>> = _roomsData.asStateFlow()

  /**
   * The robot is hidden until updateRobotVisibility(true) is called.
   */
  @Keep
  private val _isRobotShown = MutableStateFlow(false)

  @Keep
  val isRobotShown: StateFlow<Boolean> = _isRobotShown.asStateFlow()

  /**
   * The base counts as absent until it is reported.
   */
  @Keep
  private val _isBaseExists = MutableStateFlow(false)
  @Keep
  val isBaseExists: StateFlow<Boolean> = _isBaseExists.asStateFlow()

  @Keep
  private val _recognizedObjectsData = MutableStateFlow<List<RecognizedObjectsData3D>>(emptyList())

  @Keep
  val recognizedObjectsData: StateFlow<List<RecognizedObjectsData3D>> =
    (_recognizedObjectsData).asStateFlow()

  @Keep
  fun updateBaseVisibility(state: Boolean) {
    _isBaseExists.value = state
  }

  @Keep
  fun updateCleanerIcon(bitmap: Bitmap?) {
    _cleanerIcon.value = bitmap
  }

  @Keep
  fun updateForbiddenZones(forbiddenZones: List<ForbiddenZoneType>) {
    _forbiddenZones.value = forbiddenZones
  }

  @Keep
  fun updateFurnitures(furnitures: List<FurnitureData3D>) {
    _furnitures.value = furnitures
  }

  /**
   * Accepts null, which clears a scheme that was set before.
   */
  @Keep
  fun updateMapColorScheme(newData: MapColorScheme?) {
    _mapColorScheme.value = newData
  }

  @Keep
  fun updateMapData(newData: MapProcessing.ProcessedMap?) {
    _mapData.value = newData
  }

  @Keep
  fun updateMapParams(mapParams3D: MapParams3D) {
    _mapParams3D.value = mapParams3D
  }

  /**
   * The whole list is replaced, not merged with the previous one.
   */
  @Keep
  fun updateRecognizedObjectsData(newData: List<RecognizedObjectsData3D>) {
    _recognizedObjectsData.value = newData
  }

  @Keep
  fun updateRobotVisibility(newData: Boolean) {
    _isRobotShown.value = newData
  }

  @Keep
  fun updateRoomsData(roomsData: List<RoomData3D>) {
    _roomsData.value = roomsData
  }

}
