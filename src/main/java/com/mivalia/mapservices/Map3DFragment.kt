/*
 * Bridges Compose to a fragment-hosted 3D map. Each call copies every input into a Map3DViewModel
 * and then hosts MapFragment, giving it that model. Shared colour constants for the map are also
 * kept here.
 */
package com.mivalia.mapservices

import android.graphics.Bitmap
import android.os.Bundle
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.fragment.compose.AndroidFragment
import androidx.hilt.navigation.compose.hiltViewModel
import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.mivalia.mapservices.utils.FurnitureData3D
import com.mivalia.mapservices.utils.MapColorScheme
import com.mivalia.mapservices.utils.MapParams3D
import com.mivalia.mapservices.utils.RoomData3D
import furniture.model.RecognizedObjectsData3D

const val INITIAL_ZERO = 0

val colorPrimary = Color(0xFF756767)
val colorSecondary = Color(0xFF5A6083)
private val colorMuted = Color(0xFF78496C)
val colorTertiary = Color(0xFF1463E3)
val colorAccent = Color(0xFF5FBFF4)
// colorPrimary with each colour channel inverted; the 3D map draws the route in it.
val invColorPrimary = Color(0xFF8A9898)

@Keep

@Composable
fun Map3DFragmentView(
  map: MapProcessing.ProcessedMap?,
  mapColorScheme: MapColorScheme,
  mapParams3D: MapParams3D,
  bitmap: Bitmap?,
  roomsData: List<RoomData3D>,
  furnitures: List<FurnitureData3D>,
  forbiddenZones: List<ForbiddenZoneType>,
  recognizedObjectsData: List<RecognizedObjectsData3D>,
  isRobotShown: Boolean,
  isBaseExists: Boolean,
  model: Map3DViewModel = hiltViewModel()
) {
  // These writes run on every recomposition. StateFlow only emits when a value differs from the
  // current one, so inputs that did not change do not wake collectors.
  model.updateMapData(map)
  model.updateMapColorScheme(mapColorScheme)
  model.updateCleanerIcon(bitmap)
  model.updateRoomsData(roomsData)
  model.updateForbiddenZones(forbiddenZones)
  model.updateRobotVisibility(isRobotShown)
  model.updateFurnitures(furnitures)
  model.updateMapParams(mapParams3D)
  model.updateBaseVisibility(isBaseExists)
  model.updateRecognizedObjectsData(recognizedObjectsData)

  // onUpdate hands the same model to the fragment when it is created and again on recompositions.
  // The fragment then passes it on to its child.
  AndroidFragment<MapFragment>(
    arguments = Bundle.EMPTY,
    onUpdate = { it.viewModel = model })

}
