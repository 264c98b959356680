/*
 * Shows the user's devices grouped by place in a three-column grid and lets the user move a device
 * to another place by dragging it onto that place's header, device or empty cells. The grouped
 * list comes from the view model's LiveData. Each group becomes a full-width header followed by
 * cells padded to whole rows. Every drop target's key encodes "<location>/<room>/...", and
 * DropDeviceItem splits that key and hands the parts to moveDeviceToLocation, which calls
 * UserDeviceManager.moveDevice on the IO dispatcher. Header buttons open the edit and delete
 * dialogs, whose settings are stored in the view model next to local show flags. Two overlay zones
 * at the top and bottom set dropOffset, which drives a LaunchedEffect that auto-scrolls the grid
 * during a drag.
 */
package com.ixleto.iot.presentation.profile.management

import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.ext.getCurrentAppNavController
import android.view.View
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.management.HomeManagementViewModel
import com.ixleto.iot.presentation.profile.management.adapters.HomeManagementAdapter
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.input.AppTextField
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.DragTarget
import com.gardaria.core.presentation.widgets.Draggable
import com.gardaria.core.presentation.widgets.DropTarget
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun HomeManagementScreen(homeManagementViewModel: HomeManagementViewModel,
                         userDeviceManager: UserDeviceManager,
                         deviceManager: DeviceManager) {
    // Jobs launched in this scope are cancelled when the screen leaves the composition, including
    // device moves that are still running.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // A flag alone shows nothing: the dialog blocks below also need the matching settings object
    // in the view model, so the listener stores the settings before it raises the flag.
    var showEditDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }

    // The value is null until the LiveData first emits, and the grid then renders as empty. Each
    // entry pairs a place, null for devices with no place, with that place's devices.
    val groupedItems by homeManagementViewModel.groupedSortedUserDeviceItems.observeAsState()

    val gridState = rememberLazyGridState()

    // Holds zero when no scroll zone is hovered, 500 for downward scrolling and -500 for upward.
    // The same number serves as both direction and pixel distance in the LaunchedEffect.
    var dropOffset by remember { mutableFloatStateOf(0f) }

    // Scrolls the grid by the given distance without letting user input interrupt it
    suspend fun ScrollableState.autoScroll(
        animationSpec: AnimationSpec<Float> = tween(durationMillis = 800, easing = LinearEasing),
        distance: Float
    ) {
        // Counts the pixels the grid has actually consumed. Each animation frame scrolls only the
        // gap between the animated value and that total, so a frame the grid only partly consumes
        // is made up on the next one.
        var previousValue = 0f
        // The call suspends until the animation finishes, so each autoScroll call covers one full
        // 800 ms pass.
        scroll(MutatePriority.PreventUserInput) {
            animate(0f, distance, animationSpec = animationSpec) { currentValue, _ ->
                previousValue += scrollBy(currentValue - previousValue)
            }
        }
    }

    val appNavController = getCurrentAppNavController()
    // One listener is shared by the header buttons and the device cells. It is built again on
    // every composition and captures the current scope, context and flags.
    val itemClickListener = object : HomeManagementAdapter.ItemClickListener {
        override fun onItemClick(item: UserDeviceItem) {
            // The device screen is opened by the device's MAC.
            appNavController.navigate(AppDestinations.DeviceScreen(item.userDevice.mac))
        }

        // The grid has no long press; it is consumed.
        override fun onLongClick(item: UserDeviceItem, v: View): Boolean = true

        override fun onLocationEdit(item: UserDeviceItem) {
            // Edit acts on the whole place. The item is only a representative, and
            // devicesInPlaceOf widens it to every device whose place is equal.
            homeManagementViewModel.editLocationDialogSettings = EditLocationDialogSettings(
                title = context.getString(R.string.location),
                defaultValue = item.userDevice.devicePlace,
                updateValue = { place ->
                    scope.launch(Dispatchers.IO) {
                        // The moves run on the IO dispatcher, while the dialog closes straight
                        // away without waiting for them. Every device of the edited place moves.
                        devicesInPlaceOf(item, deviceManager).forEach { userDeviceManager.moveDevice(it, place) }
                    }
                    showEditDialog = false
                }
            )
            showEditDialog = true
        }

        override fun onLocationDelete(item: UserDeviceItem) {
            // With no place, the title and message fall back to empty strings. Headers offer this
            // action only for non-null places, though.
            homeManagementViewModel.deleteLocationDialogSettings = DeleteLocationDialogSettings(
                title = item.userDevice.devicePlace?.location ?: "",
                message = item.userDevice.devicePlace?.room ?: "",
                textCancelButton = "Отмена",
                textConfirmButton = context.getString(R.string.ok),
                delete = {
                    scope.launch(Dispatchers.IO) {
                        // Passing null removes the devices of the place from it. The calls run on
                        // IO and the dialog closes immediately.
                        devicesInPlaceOf(item, deviceManager).forEach { userDeviceManager.moveDevice(it, null) }
                    }
                    showDeleteDialog = false
                }
            )
            showDeleteDialog = true
        }
    }

    // While the drag hovers a scroll zone, keep scrolling in that direction
    LaunchedEffect(dropOffset) {
        // The effect is keyed on dropOffset, so any change cancels the running loop. A change back
        // to zero therefore stops scrolling, and this check keeps the effect idle until the next
        // change.
        if (dropOffset != 0f) {
            // The sign picks the end to check. For example, 500 loops while canScrollForward is
            // true and -500 loops while canScrollBackward is true.
            while (if (dropOffset > 0f) gridState.canScrollForward else gridState.canScrollBackward) {
                // Each pass scrolls 500 px over 800 ms, or -500 px when scrolling up, and repeats
                // until the grid reaches that end or the effect is cancelled.
                gridState.autoScroll(distance = dropOffset)
            }
        }
    }

    if (showEditDialog) {
        // If the settings were cleared while the flag stayed true, nothing is drawn.
        homeManagementViewModel.editLocationDialogSettings?.also { dialogSettings ->
            EditLocationDialog(dialogSettings) {
                showEditDialog = false
                // Dismissing or cancelling clears both the flag and the stored settings, so a
                // stale callback cannot be reused.
                homeManagementViewModel.editLocationDialogSettings = null
            }
        }
    }

    if (showDeleteDialog) {
        homeManagementViewModel.deleteLocationDialogSettings?.also { dialogSettings ->
            DeleteLocationDialog(dialogSettings) {
                showDeleteDialog = false
                homeManagementViewModel.deleteLocationDialogSettings = null
            }
        }
    }

    // These modifiers are shared by every cell built in this composition. The 0.9 aspect ratio
    // makes each cell slightly taller than it is wide.
    val headerModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
    val itemModifier = Modifier.fillMaxWidth().aspectRatio(0.9f)
    val emptyItemModifier = Modifier.fillMaxWidth().aspectRatio(0.9f)
    // A width fraction of 0.33 sizes the dragged copy to roughly one of the three columns, and
    // animateContentSize animates any change in its size.
    val translateItemModifier = Modifier.animateContentSize().fillMaxWidth(0.33f).aspectRatio(0.9f)
    val imageModifier = Modifier.fillMaxWidth().aspectRatio(1f)
    val textModifier = Modifier.fillMaxWidth().padding(top = 4.dp)
    val dragItemModifier = Modifier.fillMaxWidth().aspectRatio(0.9f).padding(4.dp)

    CommonScreen(
        title = stringResource(id = R.string.home_management),
        content = {
            Draggable(modifier = Modifier.fillMaxSize()) {
                // Items are emitted in order as header, padded device cells, next header, and so
                // on, then the bottom spacer. Padding every group to full rows makes each header
                // start on a fresh row.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.fillMaxSize(),
                    state = gridState
                ) {
                    (groupedItems ?: emptyList()).forEach { (place, list) ->
                        item(span = {
                            GridItemSpan(3)
                        }) {
                            // Dropping a device on a header moves it into that header's place. A
                            // null place yields the key "null/null/location", which
                            // moveDeviceToLocation reads as no place.
                            DropTarget(
                                modifier = Modifier.animateItem(),
                                key = "${place?.location}/${place?.room}/location"
                            ) { _, _ ->
                                RowHeaderItem(headerModifier, place, list, itemClickListener)
                            }
                        }

                        items(
                            count = getCountUp(list.size, 3),
                            key = { index ->
                                if (index < list.size) list[index].userDevice.mac else UUID.randomUUID()
                            },
                            span = {
                                GridItemSpan(1)
                            }
                        ) { index ->
                            if (index < list.size) {
                                val item = list[index]
                                // Only the location and room parts of this key matter to a drop,
                                // so dropping on another device places the dragged device beside
                                // it in the same place.
                                DropTarget(
                                    modifier = itemModifier.animateItem(),
                                    key = "${place?.location}/${place?.room}/device/${item.userDevice.mac}"
                                ) { _, _ ->
                                    DropDeviceItem(
                                        modifier = itemModifier,
                                        modifierItem = dragItemModifier,
                                        modifierTranslateItem = translateItemModifier,
                                        modifierImage = imageModifier,
                                        modifierText = textModifier,
                                        device = item,
                                        itemClickListener = itemClickListener,
                                        updateDevice = { data, s, s1 ->
                                            moveDeviceToLocation(scope, userDeviceManager, data, s, s1)
                                        }
                                    )
                                }
                            } else {
                                // Placeholder cell that fills the last row and accepts drops
                                DropTarget(
                                    key = "${place?.location}/${place?.room}/empty/$index"
                                ) { _, _ ->
                                    Box(emptyItemModifier)
                                }
                            }
                        }
                    }

                    // The 100 dp spacer matches the height of the bottom scroll zone, so the last
                    // row can scroll out from underneath it.
                    item(span = {
                        GridItemSpan(3)
                    }) {
                        Spacer(modifier = Modifier.height(100.dp))
                    }
                }

                // The zones are declared after the grid inside the Draggable box, which draws them
                // over the top and bottom 100 dp of the grid. Their key splits into a second part
                // of "scroll", which DropDeviceItem ignores, so dropping here moves nothing.
                DropTarget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .align(Alignment.BottomCenter),
                    key = "bottom/scroll"
                ) { inBound, isDragging ->
                    if (inBound && isDragging) {
                        // A zone starts scrolling only when no scrolling is active, so it never
                        // overrides the other zone.
                        if (dropOffset == 0f) {
                            dropOffset = 500f
                        }
                    } else if (dropOffset == 500f) {
                        // The zone resets only its own value, so leaving the bottom zone cannot
                        // stop an upward scroll.
                        dropOffset = 0f
                    }
                }

                DropTarget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .align(Alignment.TopCenter),
                    key = "top/scroll"
                ) { inBound, isDragging ->
                    if (inBound && isDragging) {
                        if (dropOffset == 0f) {
                            // This mirrors the bottom zone with the negative distance, which
                            // scrolls toward the start.
                            dropOffset = -500f
                        }
                    } else if (dropOffset == -500f) {
                        dropOffset = 0f
                    }
                }
            }
        }
    )
}

@Composable
fun EditLocationDialog(dialogSettings: EditLocationDialogSettings, closeDialog: () -> Unit) {
    // Both fields start from the place being edited, or empty when it has none. The state is not
    // keyed, but closing removes the dialog from the composition, so reopening it reads the new
    // defaults.
    var location by remember { mutableStateOf(dialogSettings.defaultValue?.location ?: "") }
    var room by remember { mutableStateOf(dialogSettings.defaultValue?.room ?: "") }

    Dialog(onDismissRequest = closeDialog) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
        ) {
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .heightIn(150.dp, 250.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = dialogSettings.title,
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleMedium
                    )
                    AppTextField(value = location, label = stringResource(id = R.string.location), setValue = {
                        location = it
                    })
                    // The room field is hidden while the location is empty. On confirm an empty
                    // location clears the place, so any room typed earlier is then ignored.
                    if (location != "") {
                        AppTextField(value = room, label = stringResource(id = R.string.room), setValue = {
                            room = it
                        })
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        TransparentOutlinedButton(modifier = Modifier.weight(1f), text = "Отмена", onClick = {
                           closeDialog()
                        })
                        // Confirming does not call closeDialog. Closing depends on the settings'
                        // updateValue callback, which on this screen resets only the show flag.
                        TransparentOutlinedButton(modifier = Modifier.weight(1f), text = stringResource(id = R.string.ok), onClick = {
                            updateLocationValue(dialogSettings, location, room)
                        })
                    }
                }
            }
        }
    }
}

/**
 * Turns the two text fields into the place passed to updateValue. An empty location gives null.
 * Otherwise the default is copied with the new values, keeping any other fields, or a new
 * DevicePlace is built when there was no default. For example, a default of ("Home", "Hall")
 * edited to "Office" with an empty room gives ("Office", "").
 */
private fun updateLocationValue(
    dialogSettings: EditLocationDialogSettings,
    location: String,
    room: String
) {
    dialogSettings.updateValue(when {
        location == "" -> null
        else -> dialogSettings.defaultValue?.copy(
            location = location,
            room = room
        ) ?: DevicePlace(location, room)
    })
}

@Composable
fun DeleteLocationDialog(deleteLocationDialogSettings: DeleteLocationDialogSettings, closeDialog: () -> Unit) {
    // Dismissing and cancelling both just close the dialog. Confirming runs the settings' delete
    // callback, which must close the dialog itself.
    Dialog(onDismissRequest = closeDialog) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
        ) {
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = deleteLocationDialogSettings.title,
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        text = deleteLocationDialogSettings.message,
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        TransparentOutlinedButton(
                            modifier = Modifier.weight(1f),
                            text = deleteLocationDialogSettings.textCancelButton,
                            onClick = closeDialog
                        )
                        TransparentOutlinedButton(
                            modifier = Modifier.weight(1f),
                            text = deleteLocationDialogSettings.textConfirmButton,
                            onClick = deleteLocationDialogSettings.delete
                        )
                    }
                }
            }
        }
    }
}

/**
 * Wraps one device cell as a drag source. When dropped, the device is moved to the place named by
 * the target's key.
 */
@Composable
fun DropDeviceItem(modifier: Modifier,
                   modifierItem: Modifier,
                   modifierTranslateItem: Modifier,
                   modifierImage: Modifier,
                   modifierText: Modifier,
                   device: UserDeviceItem,
                   itemClickListener: HomeManagementAdapter.ItemClickListener,
                   updateDevice: (data: UserDeviceItem, location: String?, room: String?) -> Unit) {

    DragTarget(
        modifier = modifier,
        dataToDrop = device,
        onDragResult = { data, key ->
            // The drop key has the form "<location>/<room>/..."; a drop outside every target
            // gives null and changes nothing.
            val parts = key?.split('/') ?: return@DragTarget
            val location: String = parts[0]
            val room: String = parts[1]
            if (room != "scroll") {
                // This passes the device this target wraps, not the data argument of the callback.
                updateDevice(device, location, room)
            }
        },
        content = {
            DropItem(modifierItem, device, itemClickListener, modifierImage, modifierText)
        },
        draggableContent = {
            DraggableContentItem(modifierTranslateItem, device, modifierImage, modifierText)
        }
    )

}

/**
 * Renders the floating copy that follows the finger during a drag. It has the same image and title
 * as DropItem but is not clickable and uses the narrower translate modifier.
 */
@Composable
fun DraggableContentItem(modifier: Modifier, device: UserDeviceItem, modifierImage: Modifier, modifierText: Modifier) {
    Column(
            modifier = modifier) {
        val image = DeviceImageUtils.getDeviceTransparentImage(device.device, device.userDevice.deviceAttributes)

        Image(
            painter = rememberAsyncImagePainter(model = image?.getImageUrl()),
            contentDescription = null,
            modifier = modifierImage.weight(1f)
        )

        Text(
            text = device.userDevice.title ?: "",
            modifier = modifierText,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Renders the resting cell: the device's transparent image above a one-line title, ellipsized when
 * too long. A tap opens the device screen through the listener.
 */
@Composable
fun DropItem(modifier: Modifier, device: UserDeviceItem, itemClickListener: HomeManagementAdapter.ItemClickListener, modifierImage: Modifier, modifierText: Modifier) {
    Column(
        modifier = modifier
            .clickable {
                       itemClickListener.onItemClick(device)
            }) {
        val image = DeviceImageUtils.getDeviceTransparentImage(device.device, device.userDevice.deviceAttributes)

        // The image takes the column's remaining height after the title, because of weight(1f).
        Image(
            painter = rememberAsyncImagePainter(model = image?.getImageUrl()),
            contentDescription = null,
            modifier = modifierImage.weight(1f)
        )

        Text(
            text = device.userDevice.title ?: "",
            modifier = modifierText,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Renders a group header with the place name centred between edit and delete buttons. Devices with
 * no place get neither button.
 */
@Composable
fun RowHeaderItem(modifier: Modifier, place: DevicePlace?, userDeviceItems: List<UserDeviceItem>, itemClickListener: HomeManagementAdapter.ItemClickListener) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {

        if (place != null) {
            IconButton(onClick = {
                if (userDeviceItems.isNotEmpty()) {
                    // The first device stands for the whole group, and an empty group ignores the
                    // tap.
                    itemClickListener.onLocationEdit(userDeviceItems.first())
                }
            }) {
                Icon(imageVector = Icons.Default.Edit, contentDescription = null)
            }
        }

        Text(
            text = when {
                place == null -> stringResource(id = R.string.other)
                place.room == "" -> place.location
                else -> listOfNotNull(place.location, place.room).joinToString(" - ") { it }
            },
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )

        if (place != null) {
            IconButton(onClick = {
                if (userDeviceItems.isNotEmpty()) {
                    itemClickListener.onLocationDelete(userDeviceItems.first())
                }
            }) {
                Icon(imageVector = Icons.Default.Delete, contentDescription = null)
            }
        }

    }
}

/**
 * Converts the text parts of a drop key into the new place and starts the move without waiting for
 * it.
 */
private fun moveDeviceToLocation(
    scope: CoroutineScope,
    manager: UserDeviceManager,
    data: UserDeviceItem,
    location: String?,
    room: String?
) {
    // The text "null" comes from string templates on a null place, so it is read as no place. For
    // example, ("null", "null") gives null, ("Home", "null") gives DevicePlace("Home", null), and
    // ("Home", "Kitchen") gives DevicePlace("Home", "Kitchen").
    val devicePlace =
        when {
            data.userDevice.devicePlace == null && location != null && location != "null" ->
                DevicePlace(location, room?.takeIf { it != "null" })
            data.userDevice.devicePlace == null && location == "null" ->
                null
            data.userDevice.devicePlace != null && location == "null" ->
                null
            location == null ->
                null
            else -> DevicePlace(location, room?.takeIf { it != "null" })
        }

    // The move runs on the IO dispatcher, and its result is not observed here.
    scope.launch(Dispatchers.IO) {
        manager.moveDevice(data, devicePlace)
    }
}

/** The user's devices in the same place as the item's device, which a header's edit or delete acts on. */
private fun devicesInPlaceOf(item: UserDeviceItem, deviceManager: DeviceManager): List<UserDeviceItem> =
    deviceManager.getUserDeviceItems().values.filter { it.userDevice.devicePlace == item.userDevice.devicePlace }

/**
 * Rounds size up to the next multiple of spanCount. For example, size 4 with span 3 gives
 * remainder 1, two extra cells and a result of 6. A size of 0 returns 0, and a spanCount of 0
 * throws ArithmeticException from the modulo.
 */
fun getCountUp(size: Int, spanCount: Int): Int {
    val before = size % spanCount
    if (before == 0) return size
    val after = spanCount - before
    return after + size
}
