/*
 * Places a new furniture item at the centre of the visible map. The screen's middle third in each
 * direction is mapped back into map coordinates as four corners. The new item gets the next index
 * and becomes the drag target. Existing items are deselected, and the editor state opens.
 */
package app.map.actions

import androidx.compose.ui.geometry.Offset
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.Furniture
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import java.util.UUID

class AddFurnitureAction(private val viewModel: MapViewModel, private val furniture: Furniture) {
    operator fun invoke() {
        val canvasParams =  viewModel._drawParams.value ?: return
        val inverseMatrix = canvasParams.getInvertMatrix(viewModel._scale.value, viewModel._offset.value)
        val currentFurnitures = viewModel._furnitures.value

        // Corners sit at 2/6 and 4/6 of each screen dimension; e.g. a 1200×1800 px screen gives
        // sixths (200, 300), so screen corners (400, 600) to (800, 1200) before the inverse
        // transform.
        val screenSixth = Pair(canvasParams.screenConfig.screenWidthPx/6, canvasParams.screenConfig.screenHeightPx/6)
        val topLeft = inverseMatrix.map(Offset(screenSixth.first * 2.0f, screenSixth.second * 2.0f))
        val topRight = inverseMatrix.map(Offset(screenSixth.first * 4.0f, screenSixth.second * 2.0f))
        val bottomRight = inverseMatrix.map(Offset(screenSixth.first * 4.0f, screenSixth.second * 4.0f))
        val bottomLeft = inverseMatrix.map(Offset(screenSixth.first * 2.0f, screenSixth.second * 4.0f))
        // One past the highest existing index rather than the list size, so gaps are skipped;
        // indices 0 and 3 give 4, and an empty list gives 0.
        val newIndex =
            if (currentFurnitures.isNotEmpty()) currentFurnitures.maxOf { it.index } + 1 else 0
        // A model's own uuid is reused when present; otherwise a fresh random one is drawn.
        val id = furniture.model?.uuid ?: UUID.randomUUID()

        val newFurniture = MapAreaObject.Furniture(
            newIndex,
            id,
            topLeft, topRight,
            bottomRight, bottomLeft,
            true,
        )
        // No drag has started yet, so the drag position is left unspecified
        viewModel.dragPoint = Pair(Offset.Unspecified, newFurniture)
        // Existing items are deselected; only the new one is selected.
        val newFurnitures = currentFurnitures.map { it.copy(isSelected = false) }.toMutableList()
        newFurnitures.add(newFurniture)
        viewModel._furnitures.value = newFurnitures
        viewModel._uiState.value = MapUiState.FurnitureEditor
    }
}
