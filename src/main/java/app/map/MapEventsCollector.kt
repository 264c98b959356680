/*
 * Collects the view model's event flow with a MapEventHandler built from the same view model,
 * context, scope and Compose states it was given.
 */
package app.map

import kotlinx.coroutines.CoroutineScope

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.presentation.map.drawing.MapAreaObject

import app.compose.theme.PanelConfig

class MapEventsCollector(
    val viewModel: MapViewModel,
    val context: Context,
    val scope: CoroutineScope,
    val contourErrorState: MutableState<Boolean>,
    val forbiddenAreaMenuState: MutableState<MapAreaObject.ForbiddenArea?>,
    val staticRoomMenuState: MutableState<MapAreaObject.Room?>,
    val targetAreaMenuState: MutableState<MapAreaObject.TargetArea?>,
    val virtualWallMenuState: MutableState<MapAreaObject.VirtualWall?>,
    val dynamicRoomMenuState: MutableState<LocationRoom?>,
    val panelConfig: PanelConfig,
    val savedObjectsDialogState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // collect suspends for as long as the flow stays active, so this body ends only when the
        // flow completes or the enclosing repeatOnLifecycle cancels it; a new MapEventHandler is
        // built on each run, holding nothing beyond the passed-in objects.
        viewModel.eventsFlow.collect(
            MapEventHandler(
                context,
                scope,
                viewModel,
                contourErrorState,
                forbiddenAreaMenuState,
                staticRoomMenuState,
                targetAreaMenuState,
                virtualWallMenuState,
                dynamicRoomMenuState,
                panelConfig,
                savedObjectsDialogState
            )
        )
    }
}
