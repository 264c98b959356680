/*
 * Switches the UI to route controls, then emits an empty list on sendRoutePoints.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.MapUiState

suspend fun sendRoutePoints(model: MapViewModel) {
    model._uiState.value = MapUiState.RouteControls
    model.sendRoutePoints.emit(emptyList())
}
