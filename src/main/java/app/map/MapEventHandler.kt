/*
 * Turns each map view-model event into UI feedback: error events show a short toast, menu events
 * store the chosen object in the matching Compose state, and the contour error and saved-objects
 * dialog events set Boolean states. MapEventsCollector hands one instance to the events flow, so
 * emit runs once per event, in order.
 */
package app.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.gardaria.core.R
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.presentation.map.drawing.MapAreaObject

import app.compose.theme.PanelConfig

class MapEventHandler(
    val context: Context,
    val scope: CoroutineScope,
    val viewModel: MapViewModel,
    val contourErrorState: MutableState<Boolean>,
    val forbiddenAreaMenuState: MutableState<MapAreaObject.ForbiddenArea?>,
    val staticRoomMenuState: MutableState<MapAreaObject.Room?>,
    val targetAreaMenuState: MutableState<MapAreaObject.TargetArea?>,
    val virtualWallMenuState: MutableState<MapAreaObject.VirtualWall?>,
    val dynamicRoomMenuState: MutableState<LocationRoom?>,
    val panelConfig: PanelConfig,
    val savedObjectsDialogState: MutableState<Boolean>
) : FlowCollector<MapViewModel.Event?> {

    /**
     * Null is accepted and treated like Clean, so an empty emission changes nothing.
     */
    override suspend fun emit(value: MapViewModel.Event?) {
        // Toast branches use the context passed in; menu branches overwrite whatever object their
        // state held before.
        when (value) {
            MapViewModel.Event.CannotEditMapError -> Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            MapViewModel.Event.CleanerNotAtBaseError -> Toast.makeText(context, R.string.error_send_cleaner_only_from_base, Toast.LENGTH_SHORT).show()
            // This handler only ever sets the flag to true, never back to false.
            MapViewModel.Event.InvalidContourError  -> contourErrorState.value = true
            MapViewModel.Event.NotAllowedToRotateWithObjectsError -> Toast.makeText(context, R.string.map_rotate_error, Toast.LENGTH_SHORT).show()
            MapViewModel.Event.NotAllowedToSaveCrossRoomsError -> Toast.makeText(context, R.string.map_rooms_overlap, Toast.LENGTH_SHORT).show()
            MapViewModel.Event.NotAllowedToSaveCrossForbiddenAreasError -> Toast.makeText(context, R.string.map_forbidden_areas_overlap, Toast.LENGTH_SHORT).show()
            MapViewModel.Event.InvalidSplitWall -> Toast.makeText(context, R.string.map_split_error, Toast.LENGTH_SHORT).show()
            MapViewModel.Event.InvalidMergeTry -> Toast.makeText(context, R.string.map_merge_error, Toast.LENGTH_SHORT).show()

            is MapViewModel.Event.NetworkError -> Toast.makeText(context, R.string.preview_error, Toast.LENGTH_SHORT).show()
            is MapViewModel.Event.ShowForbiddenAreaMenu -> forbiddenAreaMenuState.value = value.area
            is MapViewModel.Event.ShowStaticRoomMenu -> staticRoomMenuState.value = value.room
            is MapViewModel.Event.ShowTargetAreaMenu -> targetAreaMenuState.value = value.area
            is MapViewModel.Event.ShowVirtualWallMenu -> virtualWallMenuState.value = value.wall
            is MapViewModel.Event.ShowDynamicRoomMenu -> {
                // The room is stored first, then the panel is shown in a separate coroutine.
                dynamicRoomMenuState.value = value.room
                // launch returns at once, so emit finishes and the next event is collected without
                // waiting for panelConfig.show(); the work runs in the stored scope, not in the
                // collector's.
                scope.launch(block = MapEffectCoroutine(panelConfig))
            }
            MapViewModel.Event.Clean, null -> {
                // Nothing to show for these
            }
            is MapViewModel.Event.ShowMessage -> Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
            MapViewModel.Event.ShowSavedObjectsDialog -> {
                savedObjectsDialogState.value = true
                // Both the local dialog state and the view model are told the dialog is shown,
                // keeping the two in step.
                viewModel.setSavedObjectsDialogShown(true)
            }
        }
    }
}
