/*
 * Appends a new target area covering the middle third of the screen, mapped into map coordinates,
 * and makes it the current drag target; nothing happens until draw parameters exist.
 */
package app.map.actions

import androidx.compose.ui.geometry.Offset
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject

class AddTargetAreaAction(private val viewModel: MapViewModel) {
    suspend operator fun invoke() {
        val canvasParams =  viewModel._drawParams.value ?: return
        val inverseMatrix = canvasParams.getInvertMatrix(viewModel._scale.value, viewModel._offset.value)
        // Float division here; e.g. a 1080 px width gives a sixth of 180, so the box spans 360 to
        // 720 px horizontally.
        val screenSixth = canvasParams.screenConfig.screenWidthPx / 6.0f to canvasParams.screenConfig.screenHeightPx / 6.0f
        val currentTargets = viewModel._targetAreas.value
        val topLeft = inverseMatrix.map(Offset(screenSixth.first * 2.0f, screenSixth.second * 2.0f))
        val bottomRight = inverseMatrix.map(Offset(screenSixth.first * 4.0f, screenSixth.second * 4.0f))
        // The index equals the current count, so with two existing areas the new one gets index 2.
        val newTargetArea = MapAreaObject.TargetArea(currentTargets.size, topLeft, bottomRight, true)
        viewModel.dragPoint = Pair(Offset.Unspecified, newTargetArea)
        val newTargets = currentTargets.toMutableList().apply { add(newTargetArea) }
        viewModel._targetAreas.emit(newTargets)
    }
}
