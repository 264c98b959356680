/*
 * Checks and sends the no-go zones drawn on the map. Each zone is mapped through the transform
 * built from the draw params, scale and offset, and compared with every other zone. If any corner
 * of one zone lies inside another, a cross-area error is emitted and nothing is sent. Otherwise
 * each zone is sent with its type byte and four untransformed corners, and the view resets.
 */
package com.gardaria.core.application.map

import androidx.compose.ui.geometry.Rect
import com.gardaria.core.api.commands.CmdMapNoGoArea
import com.gardaria.core.data.model.NoGoAreaRaw
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.utils.asBasicMapPoint
import com.gardaria.core.presentation.map.utils.asPoint
import com.gardaria.core.presentation.map.utils.getAsPolygon

internal class SendNoGoAreas(
    private val viewModel: MapViewModel
) {
    suspend operator fun invoke() {
        if (viewModel._editMapEnabled.value == false) {
            viewModel._eventsFlow.emit(MapViewModel.Event.CannotEditMapError)
            return
        }

        // Without draw params there is no transform, so the action ends silently.
        val transformMatrix = viewModel._drawParams.value?.getTransformMatrix(
            viewModel._scale.value,
            viewModel._offset.value
        ) ?: return

        val forbiddenZones = viewModel.getCurrentForbiddenAreas() ?: return

        val forbiddenZonesToSend = mutableListOf<NoGoAreaRaw>()

        // Every ordered pair is checked, so containment is caught either way. Example: with A
        // spanning 0..10 and B spanning 2..4, B's corners fall inside A.
        forbiddenZones.forEach { noGo1 ->
            val r1 = Rect(
                transformMatrix.map(noGo1.topLeft),
                transformMatrix.map(noGo1.bottomRight)
            )

            forbiddenZones.forEach { noGo2 ->
                if (noGo1.isValid && noGo1.index != noGo2.index) {
                    val r2 = Rect(
                        transformMatrix.map(noGo2.topLeft),
                        transformMatrix.map(noGo2.bottomRight)
                    )

                    // Saving is refused when any corner of this zone lies inside another zone
                    val x = r2.getAsPolygon()
                    if (x.contains(r1.topLeft.asPoint) ||
                        x.contains(r1.bottomLeft.asPoint) ||
                        x.contains(r1.topRight.asPoint) ||
                        x.contains(r1.bottomRight.asPoint)
                    ) {
                        viewModel._eventsFlow.emit(MapViewModel.Event.NotAllowedToSaveCrossForbiddenAreasError)
                        // Returning here sends no partial list and leaves route points and UI
                        // state unchanged.
                        return
                    }
                }
            }
            val zone = NoGoAreaRaw(
                noGo1.zoneType.byte,
                listOf(
                    noGo1.topLeft.asBasicMapPoint,
                    noGo1.topRight.asBasicMapPoint,
                    noGo1.bottomRight.asBasicMapPoint,
                    noGo1.bottomLeft.asBasicMapPoint,
                )
            )
            forbiddenZonesToSend.add(zone)
        }

        val command = CmdMapNoGoArea(forbiddenZonesToSend)
        viewModel.sendCommands(listOf(command), null, true)
        viewModel.sendRoutePoints.emit(listOf())
        viewModel._uiState.value = MapUiState.MapView
    }
}
