/*
 * Ties map event handling to the screen lifecycle: each time the owner reaches STARTED, a
 * MapEventsCollector runs and passes view-model events to a MapEventHandler, which writes into the
 * Compose states forwarded through here. repeatOnLifecycle cancels that collection when the owner
 * drops below STARTED and restarts it on the next start, so events are handled only while the
 * owner is at least STARTED.
 */
package app.map

import kotlinx.coroutines.CoroutineScope

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.presentation.map.drawing.MapAreaObject

import app.compose.theme.PanelConfig

class LifecycleEventsCollector(
    val lifecycle: LifecycleOwner,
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
        // Suspends until the lifecycle is destroyed; the same collector instance is re-run on
        // every restart, and every state object is forwarded unchanged.
        lifecycle.lifecycle.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            MapEventsCollector(
                viewModel,
                context,
                scope,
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
