/*
 * Draws the robot map screen and routes touch input and dialog choices to MapViewModel. MapScreen
 * first calls init on the view model. It then collects the view model's ui state, pan and zoom
 * values, theme settings and eleven layer flows, and paints the layers in one Canvas under a
 * single translate-and-scale transform. Drags, pinches, taps and long presses on the canvas go to
 * the view model's action methods, and the current editing flag picks which drag detector runs.
 * One-shot view model events raise toasts or set local flags that open the contour, restore, room
 * and map-name dialogs, whose buttons call back into the view model. MapTools picks its buttons
 * from the current MapUiState, and the top-level composable values supply the labels and icons.
 */
package com.gardaria.core.presentation.map

import android.widget.Toast
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.ForbiddenZoneType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.presentation.controls.TopMapSelectorWidget
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapElement
import com.gardaria.core.presentation.map.drawing.colorScheme
import com.gardaria.core.presentation.map.drawing.iconRes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.gardaria.core.R

// Stateless composable content shared by the map screen: titles, button labels and tool icons.

internal val topBarTitle: @Composable () -> Unit = {
    Text(
        stringResource(R.string.map),
        color = Color.Black,
        fontWeight = FontWeight(700),
        style = TextStyle(fontSize = 16.sp)
    )
}

internal val topBarBackIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_arrow_navigate_back), contentDescription = null, tint = Color.Black)
}

internal val topBarSettingsIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_settings), contentDescription = null, tint = Color.Black)
}

/**
 * The RowScope receiver matches the content slot of TextButton, so these label values can be
 * passed straight as content = ..., as the dialogs below do.
 */
internal val invalidContourDeleteLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
}

internal val invalidContourCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

/**
 * A receiver-less () -> Unit matches the title and text slots of AlertDialog, which is why dialog
 * titles and bodies use this shape and button labels use the RowScope one.
 */
internal val invalidContourTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.map_invalid_contour))
}

internal val invalidContourText: @Composable () -> Unit = {
    Text(stringResource(R.string.map_clear_contour))
}

internal val wallDeleteLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
}

internal val wallCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

internal val wallMenuTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.map_wall_menu_title))
}

internal val mapNameLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.map_name))
}

internal val mapNameCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

internal val mapNameDeleteLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
}

internal val mapNameSaveLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.save))
}

internal val roomNameLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.map_room_name))
}

internal val roomNameEmptyLabel: @Composable () -> Unit = {
    Text("")
}

internal val roomNameEmptyHint: @Composable () -> Unit = {
    Text("")
}

internal val roomCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

internal val roomDeleteLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
}

internal val roomSaveLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.save))
}

internal val roomSettingsNameLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.map_room_name))
}

internal val roomSettingsProgramLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.map_room_program))
}

internal val roomSettingsFloorTypeLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.map_room_floor_type))
}

internal val roomSettingsEmptyText: @Composable () -> Unit = {
    Text("")
}

/**
 * Emits no UI at all, so it can fill a composable slot that must be given but should show nothing.
 */
internal val emptyContent: @Composable () -> Unit = {
}

/**
 * Unlike the dialog labels, these have no RowScope receiver and take the theme's onBackground
 * colour, so MapTools wraps each in a lambda before using it as TextButton content.
 */
internal val editorCancelText: @Composable () -> Unit = {
    Text(stringResource(R.string.cancel), color = MaterialTheme.colorScheme.onBackground)
}

internal val editorSaveText: @Composable () -> Unit = {
    Text(stringResource(R.string.save), color = MaterialTheme.colorScheme.onBackground)
}

internal val deleteDialogConfirmLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
}

internal val deleteDialogCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

internal val editDialogSaveLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.save))
}

internal val editDialogDeleteLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
}

internal val editDialogCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

internal val targetAreaMenuTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.map_target_area_menu_title))
}

internal val targetAreaMenuIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Close, contentDescription = null)
}

internal val restoreObjectsYesLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.yes))
}

internal val restoreObjectsNoLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.no))
}

internal val restoreObjectsTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.map_restore_objects_title))
}

internal val restoreObjectsText: @Composable () -> Unit = {
    Text(stringResource(R.string.map_restore_objects_text))
}

internal val menuIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.MoreVert, contentDescription = null)
}

// Shows the settings icon when the flag is set, otherwise the close icon.
internal val settingsToggleIcon: @Composable (Boolean) -> Unit = { showSettings ->
    if (showSettings) {
        Icon(Icons.Outlined.Settings, contentDescription = null)
    } else {
        Icon(Icons.Outlined.Close, contentDescription = null)
    }
}

internal val editToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_edit), contentDescription = null)
}

internal val cleanZoneToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_clean_zone), contentDescription = null)
}

internal val pathToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_path), contentDescription = null)
}

internal val roomToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_room), contentDescription = null)
}

internal val wallToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_wall), contentDescription = null)
}

internal val splitRoomToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_split_room), contentDescription = null)
}

internal val mergeRoomsToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_merge_rooms), contentDescription = null)
}

internal val zoneToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_zone), contentDescription = null)
}

internal val rotateToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_rotate), contentDescription = null)
}

internal val deleteToolIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Delete, contentDescription = null)
}

internal val toolMenuIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.MoreVert, contentDescription = null)
}

internal val buildToolIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Build, contentDescription = null)
}

internal val objectMenuIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.MoreVert, contentDescription = null)
}

internal val addToolIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Add, contentDescription = null)
}

internal val furnitureEditorToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_furniture_editor), contentDescription = null)
}

/**
 * The robot's map: the layers the view model draws, panned and zoomed by gestures, with the map
 * selector above and the editor tools below. Editing tools are offered to the device's master only.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapScreen(
    userDeviceItem: Flow<UserDeviceItem?>,
    deviceState: Flow<DeviceState>,
    sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit,
    onSettingsClick: () -> Unit,
    onBackClick: () -> Unit,
    mapViewModel: MapViewModel,
    bindDevice: (UserDevice) -> Unit,
    getUserDevices: () -> List<UserDevice>,
    isMaster: Boolean,
    handleDeviceLayoutItemAction: HandleDeviceLayoutItemAction,
    errorMessage: State<DeviceState?>,
    errorState: State<DeviceState?>,
) {
    // Read during composition because the event collector below runs in a coroutine, where
    // CompositionLocals cannot be read.
    val context = LocalContext.current
    // init only runs once per view model; the layer flows below exist only after it.
    remember(mapViewModel) {
        // Hands the view model the device flows and the command and bind callbacks; the block
        // returns true only so remember has a value to keep.
        mapViewModel.init(userDeviceItem, deviceState, sendCommands, bindDevice)
        true
    }
    // Each StateFlow becomes Compose state, so a new scale or offset redraws the canvas and a new
    // ui state recomposes the tools and pointer handling.
    val uiState by mapViewModel.uiState.collectAsState()
    val scale by mapViewModel.scale.collectAsState()
    val offset by mapViewModel.offset.collectAsState()
    // The stored current value is the initial state, so the first frame uses the saved theme and
    // cleaner icon before the flows emit.
    val mapTheme by mapViewModel.dataStore.mapTheme.valueFlow.collectAsState(mapViewModel.dataStore.mapTheme.value)
    val cleanerIcon by mapViewModel.dataStore.mapCleanerIcon.valueFlow.collectAsState(mapViewModel.dataStore.mapCleanerIcon.value)
    // The list order is the paint order: later layers draw over earlier ones, so the base map
    // image sits at the bottom and the cleaner icon on top. The flows carry different types, hence
    // StateFlow<*>.
    val layers: List<StateFlow<*>> = listOf(
        mapViewModel.mapImage, mapViewModel.laserImage, mapViewModel.staticRoomsImage,
        mapViewModel.forbiddenAreasImage, mapViewModel.targetAreasImage, mapViewModel.virtualWallsImage,
        mapViewModel.splitWallImage, mapViewModel.recognizedObjectsImage, mapViewModel.furnitureImage,
        mapViewModel.mcuFurnitureImage, mapViewModel.cleanerIcon
    )
    // The list is rebuilt on each composition with the same length and order, so each
    // collectAsState keeps its place. Each State is read inside the draw block, so a new value
    // from any layer redraws the canvas.
    val layerValues = layers.map { it.collectAsState() }

    // Dialog flags live only in this composition (remember, not rememberSaveable), so an open
    // dialog does not survive a configuration change.
    var showInvalidContour by remember { mutableStateOf(false) }
    var showSavedObjects by remember { mutableStateOf(false) }
    // Holds the id and current name of the map chosen in the selector; non-null shows the rename
    // dialog.
    var editedMap by remember { mutableStateOf<Pair<Long, String>?>(null) }
    var roomMenu by remember { mutableStateOf<MapAreaObject.Room?>(null) }

    // Keyed on the view model, so the collector runs once per view model and restarts only if a
    // different one is passed in.
    LaunchedEffect(mapViewModel) {
        mapViewModel.eventsFlow.collect { event ->
            when (event) {
                is MapViewModel.Event.ShowMessage -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                is MapViewModel.Event.NetworkError -> Toast.makeText(context, event.e, Toast.LENGTH_SHORT).show()
                // The event only raises a flag; the dialog near the end of this function reads it,
                // and its buttons reset it.
                MapViewModel.Event.InvalidContourError -> showInvalidContour = true
                // Any event type not listed falls through to else and is ignored here.
                MapViewModel.Event.ShowSavedObjectsDialog -> showSavedObjects = true
                is MapViewModel.Event.ShowStaticRoomMenu -> roomMenu = event.room
                else -> {}
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = topBarTitle,
                navigationIcon = { IconButton(onClick = onBackClick, content = topBarBackIcon) },
                actions = { IconButton(onClick = onSettingsClick, content = topBarSettingsIcon) }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The selector passes back a map id and name, and storing the pair opens the map-name
            // dialog.
            TopMapSelectorWidget(mapViewModel) { id, name -> editedMap = id to name }
            // weight(1f) gives the canvas all the height left after the selector and the tool row.
            BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
                val density = LocalDensity.current.density
                // Re-runs when the available size, theme or cleaner icon changes. The width and
                // height go as dp numbers together with the density (360 dp at density 3.0 is 1080
                // px), and any conversion is left to the view model.
                LaunchedEffect(maxWidth, maxHeight, mapTheme, cleanerIcon) {
                    mapViewModel.updateScreenConfig(density, maxWidth.value, maxHeight.value, cleanerIcon.iconRes, mapTheme.colorScheme)
                }
                Canvas(
                    Modifier
                        .fillMaxSize()
                        .pointerInput(uiState.isEditingObjects) {
                            // The editing flag is the pointerInput key, so when it flips, the old
                            // gesture block is cancelled and the other detector starts; without
                            // the key, the detector chosen first would stay.
                            if (uiState.isEditingObjects) {
                                // In object editing, a drag moves the grabbed object; cancel is
                                // handled like end, so a drag interrupted by the system is still
                                // closed off in the view model.
                                detectDragGestures(
                                    onDragStart = { mapViewModel.actionDragStart(it) },
                                    onDragEnd = { mapViewModel.actionDragEnd() },
                                    onDragCancel = { mapViewModel.actionDragEnd() },
                                    onDrag = { change, dragAmount ->
                                        change.consume()
                                        mapViewModel.actionDrag(dragAmount)
                                    }
                                )
                            } else {
                                // Outside object editing, one-finger pans and two-finger pinches
                                // and twists move the whole map. zoom is a per-event ratio (1.05
                                // means five percent larger, 1.0 no change) and rotation is in
                                // degrees; the gesture centroid is ignored.
                                detectTransformGestures { _, pan, zoom, rotation ->
                                    mapViewModel.updateOffset(pan)
                                    mapViewModel.updateScale(zoom)
                                    mapViewModel.updateRotation(rotation)
                                }
                            }
                        }
                        .pointerInput(Unit) {
                            // Kept in its own pointerInput keyed on Unit, so taps and long presses
                            // work the same in both modes and survive the detector swap above.
                            detectTapGestures(
                                onTap = { mapViewModel.actionTap(it) },
                                onLongPress = { mapViewModel.actionLongTap(it) }
                            )
                        }
                ) {
                    // The layers are laid out at zoom 1 around the screen centre; pan and zoom are
                    // applied here, and each element keeps its stroke sizes by dividing by scale.
                    withTransform({
                        // Canvas transforms apply to content in reverse order, so a point is
                        // scaled about the centre first and then shifted. With scale 2, centre
                        // (500, 800) and offset (10, 0), the point (600, 800) lands at (710, 800).
                        translate(offset.x, offset.y)
                        scale(scale, scale, center)
                    }) {
                        // Each layer value is handled by type: a MapElement draws itself with the
                        // current scale, a list draws each MapElement it holds and skips anything
                        // else, and a bitmap is drawn at the map origin, so it also pans and
                        // zooms. null or any other type draws nothing.
                        layerValues.forEach { layer ->
                            when (val value = layer.value) {
                                is MapElement -> value.draw(this, scale)
                                is List<*> -> value.forEach { (it as? MapElement)?.draw(this, scale) }
                                is ImageBitmap -> drawImage(value, Offset.Zero)
                            }
                        }
                    }
                }
            }
            // The tools come with the model's map config, and only where it gives the map something to do.
            val mapConfig by mapViewModel.mapConfig.collectAsState()
            // noActions is compared with false, so a null config (no config yet) hides the tools
            // just as noActions = true does.
            if (isMaster && mapConfig?.noActions == false) {
                // The current ui state is passed down, so the tool row recomposes whenever the
                // view model changes mode.
                MapTools(mapViewModel, uiState)
            }
        }
    }

    // The dialogs sit outside the Scaffold; AlertDialog opens its own window, so where it is
    // declared does not affect where it shows.
    if (showInvalidContour) {
        // Confirming clears the flag before asking the view model to drop the contour; dismissing
        // or cancelling only hides the dialog.
        AlertDialog(
            onDismissRequest = { showInvalidContour = false },
            title = invalidContourTitle,
            text = invalidContourText,
            confirmButton = {
                TextButton(onClick = {
                    showInvalidContour = false
                    mapViewModel.actionDropContour()
                }, content = invalidContourDeleteLabel)
            },
            dismissButton = { TextButton(onClick = { showInvalidContour = false }, content = invalidContourCancelLabel) }
        )
    }
    if (showSavedObjects) {
        // Both buttons call the view model: yes agrees to restore the saved objects, and no
        // cancels the restore. Dismissing outside the dialog only hides it and calls neither.
        AlertDialog(
            onDismissRequest = { showSavedObjects = false },
            title = restoreObjectsTitle,
            text = restoreObjectsText,
            confirmButton = {
                TextButton(onClick = {
                    showSavedObjects = false
                    mapViewModel.actionAgreeRepairObjects()
                }, content = restoreObjectsYesLabel)
            },
            dismissButton = {
                TextButton(onClick = {
                    showSavedObjects = false
                    mapViewModel.actionCancelRepairObjects()
                }, content = restoreObjectsNoLabel)
            }
        )
    }
    // A room held long in the rooms editor: its name, or the room cleared; the editor's save sends the rooms.
    roomMenu?.let { room ->
        var roomName by remember(room) { mutableStateOf(room.text.orEmpty()) }
        // remember(room) resets the text field to the new room's name when a different room is
        // shown; a null name starts as empty text.
        AlertDialog(
            onDismissRequest = { roomMenu = null },
            title = roomNameLabel,
            text = { OutlinedTextField(value = roomName, onValueChange = { roomName = it }, placeholder = roomNameEmptyHint, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    roomMenu = null
                    mapViewModel.actionUpdateStaticRoom(room.index, roomName, room.color, room.byteProgram ?: byteArrayOf(0))
                }, content = roomSaveLabel)
            },
            dismissButton = {
                Row {
                    // Delete goes to the view model with the whole room object, not just its
                    // index.
                    TextButton(onClick = {
                        roomMenu = null
                        mapViewModel.actionDeleteRoom(room)
                    }, content = roomDeleteLabel)
                    // Cancel only clears roomMenu, so the typed name is dropped.
                    TextButton(onClick = { roomMenu = null }, content = roomCancelLabel)
                }
            }
        )
    }
    editedMap?.let { (mapId, name) ->
        var mapName by remember(mapId) { mutableStateOf(name) }
        // remember(mapId) keeps the typed name while the same map is open and starts again from
        // the stored name for another map.
        AlertDialog(
            onDismissRequest = { editedMap = null },
            title = mapNameLabel,
            text = { OutlinedTextField(value = mapName, onValueChange = { mapName = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    editedMap = null
                    mapViewModel.actionSaveLocation(mapId, mapName)
                }, content = mapNameSaveLabel)
            },
            dismissButton = {
                Row {
                    // Delete and cancel share the dismiss slot in one Row; both clear editedMap
                    // first, so the dialog closes whatever the view model then does.
                    TextButton(onClick = {
                        editedMap = null
                        mapViewModel.actionDeleteMap(mapId)
                    }, content = mapNameDeleteLabel)
                    TextButton(onClick = { editedMap = null }, content = mapNameCancelLabel)
                }
            }
        )
    }
}

// The tool row under the map: the menus open the editors, and an open editor offers add, cancel
// and save.
@Composable
private fun MapTools(mapViewModel: MapViewModel, uiState: MapUiState) {
    // Horizontal scrolling lets rows wider than the screen, such as the eight editor buttons, be
    // reached.
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
        // The first three states have fixed button sets; every other state, editors included,
        // falls to else.
        when {
            // In plain map view, one menu button is all that is offered; it moves the view model
            // to the main menu.
            uiState == MapUiState.MapView -> IconButton(onClick = { mapViewModel.actionOpenMainMenu() }, content = menuIcon)
            // The last button in this row and the next one calls actionCancel, which backs out of
            // the menu.
            uiState == MapUiState.MainMenu -> {
                IconButton(onClick = { mapViewModel.actionOpenEditorMenu() }, content = editToolIcon)
                IconButton(onClick = { mapViewModel.actionOpenTargetZoneEditor() }, content = cleanZoneToolIcon)
                IconButton(onClick = { mapViewModel.actionOpenRouteEditor() }, content = pathToolIcon)
                IconButton(onClick = { mapViewModel.actionCancel() }, content = deleteToolIcon)
            }
            // Each button here opens one editor or selector, after which the ui state falls into
            // the else branch below.
            uiState == MapUiState.EditorMenu -> {
                IconButton(onClick = { mapViewModel.actionOpenRoomsEditor() }, content = roomToolIcon)
                IconButton(onClick = { mapViewModel.actionOpenWallsEditor() }, content = wallToolIcon)
                IconButton(onClick = { mapViewModel.actionOpenForbiddenEditor() }, content = zoneToolIcon)
                IconButton(onClick = { mapViewModel.actionOpenSplitRoomSelector() }, content = splitRoomToolIcon)
                IconButton(onClick = { mapViewModel.actionOpenMergeRoomsSelector() }, content = mergeRoomsToolIcon)
                IconButton(onClick = { mapViewModel.actionOpenRotationEditor() }, content = rotateToolIcon)
                IconButton(onClick = { mapViewModel.actionOpenFurnitureEditor() }, content = furnitureEditorToolIcon)
                IconButton(onClick = { mapViewModel.actionCancel() }, content = deleteToolIcon)
            }
            else -> {
                // Only these four editor states get an add button; any other state reaching else
                // shows just cancel and save.
                when (uiState) {
                    MapUiState.WallsEditor -> IconButton(onClick = { mapViewModel.actionAddWall() }, content = addToolIcon)
                    MapUiState.TargetZoneControls -> IconButton(onClick = { mapViewModel.actionAddTargetZone() }, content = addToolIcon)
                    // Forbidden zones added from this button are always of the Normal type.
                    MapUiState.ForbiddenZonesEditor -> IconButton(onClick = { mapViewModel.actionAddForbiddenZone(ForbiddenZoneType.Normal) }, content = addToolIcon)
                    // For furniture, add opens a picker rather than placing an item directly.
                    MapUiState.FurnitureEditor -> IconButton(onClick = { mapViewModel.actionOpenFurniturePicker() }, content = addToolIcon)
                    else -> {}
                }
                // The wrapping lambda adapts the receiver-less editor text to TextButton's
                // RowScope content slot.
                TextButton(onClick = { mapViewModel.actionCancel() }, content = { editorCancelText() })
                // Save and cancel show in every state that reaches this branch, so each editor
                // ends through one of them.
                TextButton(onClick = { mapViewModel.actionSave() }, content = { editorSaveText() })
            }
        }
    }
}
