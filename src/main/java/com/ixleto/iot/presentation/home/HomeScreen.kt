/*
 * Builds the home screen of device cards. HomeScreen gathers state from the view models and
 * managers, and turns view-model events into dialog flags, snackbars and navigation. It groups
 * devices by room and derives the list for the selected room, then hands everything to
 * PortraitHomeScreen or LandscapeHomeScreen depending on orientation. Both layouts share the same
 * state objects: a long press stores the device in selectedItem and opens ActionsBottomSheet,
 * whose rename and delete callbacks set renameItem or deleteItem back in HomeScreen so that its
 * dialogs appear. Small composables near the top render labels, spacers and menu rows.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.ixleto.iot.presentation.home

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.ext.isTablet
import com.gardaria.core.ext.rotateVertically
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.presentation.widgets.text.Text500
import com.gardaria.core.widgets.layouts.LazyColumn
import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.application.home.StoryViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.IqHomeGradient
import com.ixleto.iot.presentation.widgets.LoadingDialog
import com.ixleto.iot.presentation.widgets.dialogs.InputDialog
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.hasWidget
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ext.LocalAlertDialogState
import com.gardaria.core.ext.LocalUiTestActionRecorder
import com.gardaria.core.ext.clearStackAndNavigate
import com.gardaria.core.ext.currentAppNavController
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager
import com.gardaria.core.presentation.core.scaffold.SnackBarContent
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.PeriodicCounter
import com.gardaria.core.presentation.widgets.text.Text600
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.buttons.SolidOutlinedButton
import com.gardaria.core.widgets.layouts.ListItemPd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shows the "add device" label reversed, one character per row.
@Composable
fun buildReversedColumn() {
    // Reversing before splitting into characters puts the last letter on top; for a label "Add"
    // the rows read d, d, A.
    val input = stringResource(R.string.add_device)
    val reversed = input.reversed()
    val chars = reversed.toList()
        // The column's receiver is passed on as the LazyListScope that addTextItems fills.
        LazyColumn {
            addTextItems(chars, this)
        }
}

/**
 * Adds one lazy item per character. On tablets each item uses Text500, elsewhere Text400; both
 * branches apply rotateVertically and the same line limits, so only the text style differs.
 */
private fun addTextItems(chars: List<Char>, lazyColumn: LazyListScope) =lazyColumn.run {
    items(chars) { char ->
        if (isTablet) {
            Text500(
                text = char.toString(),
                modifier = Modifier.rotateVertically(),
                maxLines = 3,
                minLines = 1,
            )
        } else {
            Text400(
                text = char.toString(),
                modifier = Modifier.rotateVertically(),
                maxLines = 3,
                minLines = 1,
            )
        }
    }
}

// Spacer a tenth of the screen width wide.
@Composable
fun screenWidthSpacerOne(){
    // For a 400dp-wide screen, 400 × 0.20 / 2 gives a 40dp spacer.
    Spacer(
        modifier = Modifier.width(((getCurrentConfig().screenWidthDp * 0.20f) / 2).dp),
    )
}

/**
 * Uses the same width rule as screenWidthSpacerOne, 20 percent of the screen width halved, so a
 * 360dp screen gets 36dp.
 */
@Composable
fun screenWidthSpacerTwo(){
    Spacer(
        modifier = Modifier.width(((getCurrentConfig().screenWidthDp * 0.20f) / 2).dp),
    )
}

@Composable
fun addDeviceButton(){
    // A plus icon followed by the add-device label, centered vertically; the icon has a null
    // content description, so only the text carries a label for accessibility.
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_plus_thin),
                contentDescription = null,
                modifier = Modifier.padding(end = 20.dp),
                tint = MaterialTheme.colorScheme.onSurface,
            )
        Text400(
            text = stringResource(R.string.add_device),
            maxLines = 3,
        )
    }
}


/**
 * Menu label for renaming, indented 20dp from the start like the widget and delete labels below.
 */
@Composable
fun renameDeviceItem(){
    Text400(
        modifier = Modifier.padding(start = 20.dp),
        text = stringResource(R.string.rename_device),
    )
}

@Composable
fun addDeviceWidgetItem(){
    Text400(
        modifier = Modifier.padding(start = 20.dp),
        text = stringResource(R.string.add_device_widget),
    )
}

/**
 * The theme's error color sets the destructive action apart from the rename and widget labels.
 */
@Composable
fun deleteDeviceItem(){
    Text400(
        modifier = Modifier.padding(start = 20.dp),
        color = MaterialTheme.colorScheme.error,
        text = stringResource(R.string.delete_device),
    )
}

/**
 * Modal sheet of actions for one device: rename, widget settings when the item has a device and
 * hasWidget holds, and delete. Each action first calls its callback with the item or its mac, then
 * hides the sheet, so callers receive the device before onDismiss clears the selection that keeps
 * this sheet composed.
 */
@Composable
private fun ActionsBottomSheet(
    item: UserDeviceItem,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onWidgetSettings: (String) -> Unit,
    onRename: (UserDeviceItem) -> Unit,
    onDelete: (UserDeviceItem) -> Unit,
) {
    // Scope for the suspending hide animation, tied to this sheet's composition.
    val scope = rememberCoroutineScope()
    // Прячем лист и сразу сообщаем о закрытии
    val hideSheet: () -> Unit = remember {
        {
            scope.launch { sheetState.hide() }
            onDismiss()
        }
    }

    // Dismissing by swipe or scrim tap goes through the same hideSheet path as the action rows;
    // contentWindowInsets keeps the content clear of the navigation bar.
    ModalBottomSheet(
        onDismissRequest = hideSheet,
        sheetState = sheetState,
        containerColor = ExtendedColorScheme.background,
        contentWindowInsets = { WindowInsets.navigationBars },
    ) {
        // Заголовок
        Text600(
            item.userDevice.title ?: item.device?.name ?: "",
            Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        // Переименовать
        ListItemPd(
            modifier = Modifier.clickable {
                // The callback runs before hideSheet, so the item is handed over while it is still
                // selected.
                onRename(item)
                hideSheet()
            }
        ) {
            Text400(stringResource(R.string.rename))
        }
        // Настройки виджета
        if (item.device != null && item.hasWidget) {
            ListItemPd(
                modifier = Modifier.clickable {
                    // Only the mac is passed; the caller turns it into the widget settings
                    // destination.
                    onWidgetSettings(item.userDevice.mac)
                    hideSheet()
                }
            ) {
                Text400(stringResource(R.string.widget_settings))
            }
        }
        // Удалить
        ListItemPd(
            modifier = Modifier.clickable {
                // Nothing is removed here: the caller only stores the item so that a confirmation
                // dialog can ask first.
                onDelete(item)
                hideSheet()
            }
        ) {
            Text400(stringResource(R.string.delete_device))
        }
        Spacer(modifier = Modifier.height(10.dp))
    }
}

/**
 * Entry composable for the home route. It starts the permission, content and auth side effects,
 * and collects events into local flags that drive the dialogs declared below. It then builds the
 * room grouping and the item list and passes them to the layout for the current orientation.
 */
@Composable
fun HomeScreen(
    navHostController: NavHostController,
    homeViewModel: HomeViewModel,
    mainActivity: MainActivity,
    deviceManager: DeviceManager,
    authManager: AuthManager,
    scaffoldManager: ScaffoldManager,
    mainViewModel: MainViewModel,
    userViewModel: UserViewModel,
    storyViewModel: StoryViewModel,
    userDeviceManager: UserDeviceManager,
) {
    val context = LocalContext.current
    // Used by the repeatOnLifecycle blocks so that collection pauses when the screen drops below
    // the given lifecycle state.
    val lifecycleOwner = LocalLifecycleOwner.current

    LaunchedEffect(Unit) {
        // Runs the permission check each time the lifecycle reaches RESUMED, e.g. after returning
        // from system settings; the block is cancelled on pause and started again on the next
        // resume.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            mainActivity.checkAndRequestPermissions(true)
        }
    }
    // Keyed on Unit, so content loads once per entry into composition and recomposition does not
    // repeat it.
    LaunchedEffect(Unit) {
        mainViewModel.loadContent()
    }

    // Clock shared with every card. PeriodicCounter below refreshes it, so cards that receive
    // currentTime recompose with the new value.
    val currentTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Map from room name to its devices, read below through entries and get; its value is null
    // until the LiveData delivers.
    val userDeviceItems = homeViewModel.sortedUserDeviceItems.observeAsState()
    val authState = authManager.authState.collectAsState()
    // Keyed on the auth state value, so every change is forwarded once to mainViewModel; the first
    // run forwards the initial value.
    LaunchedEffect(authState.value) {
        mainViewModel.onAuthStateChanged(authState.value)
    }

    // === COMPOSE LOCAL / SHARED UI STATE ===
    var showAccessLevelError by remember { mutableStateOf(false) }
    // Holds the most recent Loading event; any other event from eventsFlow clears it, which closes
    // the loading dialog.
    var loadingEvent by remember { mutableStateOf<HomeViewModel.Event.Loading?>(null) }
    var authError by remember { mutableStateOf(false) }
    var configRequired by remember { mutableStateOf(false) }
    // item для удаления / переименования / нижнего листа
    var deleteItem by remember { mutableStateOf<UserDeviceItem?>(null) }
    // deleteItem and renameItem each open a dialog while non-null; the layouts set them through
    // the onDelete and onRename callbacks.
    var renameItem by remember { mutableStateOf<UserDeviceItem?>(null) }
    // Kept as a MutableState object rather than a delegate, so the layouts can write it on long
    // press and clear it in the sheet's onDismiss.
    val selectedItem = remember { mutableStateOf<UserDeviceItem?>(null) }

    // Delegates to a writable state from LocalAlertDialogState, so assigning alertDialogState here
    // updates the state that composition local provides.
    var alertDialogState by LocalAlertDialogState.current
    LaunchedEffect(Unit) {
        // Each alert dialog event replaces the shared state while the screen is at least STARTED;
        // collection stops below STARTED and resumes on the next start.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            mainViewModel.alertDialogEvents.collect { alertDialogState = it }
        }
    }

    // === HELPER BLOCKS ===
    if (authError) {
        // Confirm and dismiss both only clear the flag, so this dialog just informs.
        OutlinedAlertDialog(
            title = "",
            message = stringResource(R.string.control_error_auth_title),
            confirmText = stringResource(R.string.yes),
            dismissText = stringResource(R.string.no),
            onDismissRequest = { authError = false },
            onConfirm = { authError = false },
        )
    }

    if (configRequired) {
        // Same pattern as the auth error: either button only hides the dialog.
        OutlinedAlertDialog(
            title = "",
            message = stringResource(R.string.control_error_config),
            confirmText = stringResource(R.string.yes),
            dismissText = stringResource(R.string.no),
            onDismissRequest = { configRequired = false },
            onConfirm = { configRequired = false },
        )
    }

    // onDismissRequest is empty, so back presses and outside taps cannot close it; only a later
    // non-Loading event does.
    if (loadingEvent != null) {
        LoadingDialog(
            messageRes = loadingEvent?.messageId,
            onDismissRequest = {},
        )
    }

    if (showAccessLevelError) {
        // isAuthorized is read at composition time. Signed-in users get a plain access message;
        // others are offered a login that clears the back stack and opens Auth.
        if (authManager.isAuthorized()) {
            OutlinedAlertDialog(
                title = stringResource(R.string.access_level_error_title),
                message = stringResource(R.string.access_level_error_message),
                confirmText = stringResource(R.string.yes),
                dismissText = stringResource(R.string.no),
                onDismissRequest = { showAccessLevelError = false },
                onConfirm = { showAccessLevelError = false },
            )
        } else {
            OutlinedAlertDialog(
                title = stringResource(R.string.access_level_error_title),
                message = stringResource(R.string.access_login_to_rule),
                confirmText = stringResource(R.string.login),
                dismissText = stringResource(R.string.no),
                onDismissRequest = { showAccessLevelError = false },
                onConfirm = {
                    showAccessLevelError = false
                    navHostController.clearStackAndNavigate(AppDestinations.Auth)
                },
            )
        }
    }

    // Each tick writes the current time into currentTime; the interval is decided by
    // PeriodicCounter.
    PeriodicCounter({ currentTime.longValue = System.currentTimeMillis() })

    LaunchedEffect(Unit) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The safe cast runs for every event before the when. A Loading event shows the
            // loading dialog, and any other event, such as Error, sets loadingEvent back to null;
            // Loading itself falls through to the else branch.
            homeViewModel.eventsFlow.collect { event ->
                loadingEvent = event as? HomeViewModel.Event.Loading
                when (event) {
                    HomeViewModel.Event.AuthError -> authError = true
                    HomeViewModel.Event.ConfigRequired -> configRequired = true
                    HomeViewModel.Event.AccessError -> showAccessLevelError = true
                    // Asks for permissions again through the activity, the same call that is made
                    // on every resume.
                    HomeViewModel.Event.RequestBlePermissions -> mainActivity.checkAndRequestPermissions(true)
                    is HomeViewModel.Event.Error ->
                        scaffoldManager.showSnackBar(SnackBarContent(stringRes = event.messageId))
                    is HomeViewModel.Event.NavigateDeviceInternal ->
                        navHostController.navigate(AppDestinations.DeviceScreen(event.mac, event.destination))
                    is HomeViewModel.Event.Navigate<*> -> event.route?.let { navHostController.navigate(it) }
                    else -> Unit
                }
            }
        }
    }

    // === FLAGS ===
    val deviceCardsIsSquare = remember { mutableStateOf(AppPreferences.getDeviceCardsIsSquare(context)) }

    // === RECORDER HOLDER ===
    val recorder = LocalUiTestActionRecorder.current

    // Starts as an empty map until the flow emits; only the square cards receive it.
    val shortcuts = homeViewModel.shortcuts.collectAsState(initial = emptyMap())
    val allLabel = stringResource(R.string.all)
    // Defaults to the "all" label until the view model's flow emits, so the first frame shows
    // every device.
    val selectedRoom by homeViewModel.selectedRoom.collectAsState(initial = allLabel)

    // === UI TEST ACTION RECORDER ===
    // при записи теста показываем только устройства из списка записи
    val groupedItems by remember(recorder.isRecording) {
        // The remember key rebuilds this when recording toggles, and reading userDeviceItems.value
        // makes it recompute on new data. For example, while recording with Kitchen=[a, b],
        // Hall=[c] and a recorded list holding only b, the result is [Kitchen=[b]], because rooms
        // left empty are dropped. Matching relies on UserDeviceItem equality.
        derivedStateOf {
            if (!recorder.isRecording) {
                userDeviceItems.value?.entries?.toList()
            } else {
                userDeviceItems.value?.entries
                    ?.mapNotNull { (room, roomItems) ->
                        roomItems.filter { recorder.devicesList.contains(it) }
                            .takeIf { it.isNotEmpty() }
                            ?.let { room to it }
                    }
                    ?.toMap()
                    ?.entries
                    ?.toList()
            }
        }
    }

    LaunchedEffect(Unit) {
        // Falls back to the all label when the selected room is missing from the groups, e.g.
        // Garage is selected while the entries hold only Kitchen and Hall. A null list fails the
        // == true check, so nothing resets before data arrives.
        snapshotFlow { groupedItems }.collect { entries ->
            if (selectedRoom != allLabel && entries?.none { it.key == selectedRoom } == true) {
                homeViewModel.updateSelectedRoom(allLabel)
            }
        }
    }

    // This is recomputed only when the selected room, the raw map or the grouped list changes. The "all" view
    // flattens groupedItems in room order, so it follows the recording filter; e.g. Kitchen=[a, b]
    // and Hall=[c] give [a, b, c]. A named room reads the unfiltered map directly.
    val items: List<UserDeviceItem> = remember(selectedRoom, userDeviceItems.value, groupedItems) {
        val roomItems = if (selectedRoom == allLabel) {
            groupedItems?.flatMap { it.value }
        } else {
            userDeviceItems.value?.get(selectedRoom)
        }
        // A null map and a room name absent from the map both end as an empty list.
        roomItems ?: emptyList()
    }

    deleteItem?.let { item ->
        val bleBondable = item.device?.params?.bleBondable == true
        val title = stringResource(R.string.delete_device)
        // For bondable BLE devices the message gains a blank line and an extra note, matching the
        // jump to settings done on confirm.
        val message = stringResource(R.string.delete_confirmation, item.userDevice.title ?: "") +
            if (bleBondable) {
                "\n\n" + stringResource(R.string.delete_confirmation_ble_additional_info)
            } else {
                ""
            }
        // No dismissText is passed here. Confirm removes the device, closes the dialog and, for
        // bondable devices, opens the system Bluetooth settings screen through its intent action.
        OutlinedAlertDialog(
            title = title,
            message = message,
            confirmText = stringResource(R.string.yes),
            onDismissRequest = { deleteItem = null },
            onConfirm = {
                homeViewModel.removeDevice(item.userDevice)
                deleteItem = null
                if (bleBondable) {
                    context.startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
                }
            },
        )
    }

    // Launches the rename save; the scope is tied to this composition, so a save still running is
    // cancelled if the screen leaves.
    val scope = rememberCoroutineScope()

    renameItem?.let { item ->
        val userDevice = item.userDevice
        // The current title, or an empty string when unset, prefills the input and is compared
        // against the entered text.
        val title = userDevice.title ?: ""
        InputDialog(
            { renameItem = null },
            { newTitle ->
                renameItem = null
                // Saves only real changes: renaming "Lamp" to "Lamp" or to an empty string does
                // nothing, while "Lamp" to "Desk lamp" copies the device with the new title.
                if (title != newTitle && newTitle.isNotEmpty()) {
                    val renamedDevice = userDevice.copy(title = newTitle)
                    // The save runs on the IO dispatcher, after the dialog has already been
                    // closed.
                    scope.launch(Dispatchers.IO) {
                        userDeviceManager.saveDevice(renamedDevice)
                    }
                }
            },
            stringResource(R.string.device_name),
            title,
        )
    }

    // skipPartiallyExpanded opens the sheet straight to its full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // === SCREEN STATE ===
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // Both layouts receive identical arguments; the last two lambdas feed the rename and
        // delete dialogs above.
        if (isPortrait) {
            PortraitHomeScreen(
                allLabel,
                selectedRoom,
                mainViewModel,
                storyViewModel,
                homeViewModel,
                userViewModel,
                deviceManager,
                groupedItems,
                items,
                deviceCardsIsSquare,
                shortcuts,
                currentTime,
                sheetState,
                selectedItem,
                { renameItem = it },
                { deleteItem = it },
            )
        } else {
            LandscapeHomeScreen(
                allLabel,
                selectedRoom,
                mainViewModel,
                storyViewModel,
                homeViewModel,
                userViewModel,
                deviceManager,
                groupedItems,
                items,
                deviceCardsIsSquare,
                shortcuts,
                currentTime,
                sheetState,
                selectedItem,
                { renameItem = it },
                { deleteItem = it },
            )
        }
    }
}

/**
 * Portrait layout. A fixed chip row of rooms and the add-device button sit on top. Below them is a
 * scrolling column whose first item holds the story carousel and card-mode controls, followed by
 * either one full-width card per device or a single horizontal row of square cards. A long press
 * on any card stores it in selectedItem and shows the sheet, which is composed only while
 * selectedItem is set.
 */
@Composable
private fun PortraitHomeScreen(
    allLabel: String,
    selectedRoom: String,
    mainViewModel: MainViewModel,
    storyViewModel: StoryViewModel,
    homeViewModel: HomeViewModel,
    userViewModel: UserViewModel,
    deviceManager: DeviceManager,
    groupedItems: List<Map.Entry<String, List<UserDeviceItem>>>?,
    items: List<UserDeviceItem>,
    deviceCardsIsSquare: MutableState<Boolean>,
    shortcuts: State<Map<String, Any>>,
    currentTime: State<Long>,
    sheetState: SheetState,
    selectedItem: MutableState<UserDeviceItem?>,
    onRename: (UserDeviceItem) -> Unit,
    onDelete: (UserDeviceItem) -> Unit,
) {
    val navController = currentAppNavController
    val scope = rememberCoroutineScope()
    val sizes = HomeContentSize.getHomeCurrentSizes()
    CommonScreen(
        showNav = true,
    ) {
        Column {
            Column {
                // Комнаты
                LazyRow(
                    modifier = Modifier.fillMaxWidth().height(sizes.chipsHeight),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The all chip always comes first and carries the 15dp start inset that the
                    // row itself lacks.
                    item {
                        FilledChip(
                            selectedRoom == allLabel,
                            allLabel,
                            Modifier.height(sizes.chipsHeight).padding(start = 15.dp),
                        ) {
                            homeViewModel.updateSelectedRoom(allLabel)
                        }
                    }
                    // Rooms with an empty name get no chip, though their devices still appear
                    // under all; chips are keyed by room name.
                    groupedItems?.forEach { entry ->
                        if (entry.key.isNotEmpty()) {
                            item(key = entry.key) {
                                FilledChip(
                                    selectedRoom == entry.key,
                                    entry.key,
                                    Modifier.height(sizes.chipsHeight),
                                ) {
                                    homeViewModel.updateSelectedRoom(entry.key)
                                }
                            }
                        }
                    }
                }
                SolidOutlinedButton(
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .padding(top = sizes.addDeviceButtonTopPadding),
                    withShadow = true,
                    content = {
                        Text400(stringResource(R.string.add_device))
                    },
                    onClick = { navController.navigate(AppDestinations.AddDevice) },
                )
            }
            Box {
        // Gradient placed a tenth of the screen height down, shown only when there are no rooms at
        // all, which includes the time before data has loaded.
        if (groupedItems.isNullOrEmpty()) {
            IqHomeGradient(
                Modifier.padding(top = (getCurrentConfig().screenHeightDp.toFloat() / 10).dp),
                0.5f,
                0.4f,
                false,
            )
        }
        // The view model's columnListState is the initial value; after that, rememberSaveable
        // restores the scroll position through LazyListState.Saver across recreation.
        val columnState = rememberSaveable(saver = LazyListState.Saver) { homeViewModel.columnListState }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = columnState,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                Column {
                    StoryCarousel(mainViewModel.contentSection, storyViewModel) { id ->
                        navController.navigate(AppDestinations.StoryScreen(id))
                    }
                    TileControls(
                        deviceCardsIsSquare,
                        mainViewModel,
                        navController,
                        Modifier.align(Alignment.End),
                    )
                }
            }
            // deviceCardsIsSquare picks the card mode; TileControls above receives the same
            // MutableState.
            if (!deviceCardsIsSquare.value) {
                // Keyed by mac so that each card keeps its identity when the list reorders or is
                // filtered.
                items(items, key = { it.userDevice.mac }) { item ->
                    UserDeviceCard(
                        item = item,
                        deviceManager = deviceManager,
                        homeViewModel = homeViewModel,
                        currentTime = currentTime.value,
                        navController = navController,
                        userViewModel = userViewModel,
                        onLongClick = {
                            selectedItem.value = item
                            scope.launch { sheetState.show() }
                        },
                    )
                }
                // The bottom spacer is added only when there is at least one card.
                if (items.isNotEmpty()) {
                    item {
                        Spacer(modifier = Modifier.height(sizes.bottomHeight))
                    }
                }
            } else {
                item {
                    // Row scroll state is seeded from the view model's rowListState; the snap
                    // fling brings scrolling to rest on an item boundary.
                    val rowState = rememberSaveable(saver = LazyListState.Saver) { homeViewModel.rowListState }
                    LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                        state = rowState,
                        flingBehavior = rememberSnapFlingBehavior(lazyListState = rowState),
                    ) {
                        // itemsIndexed supplies each card's position and the total count, e.g.
                        // index 2 of 5.
                        itemsIndexed(items, key = { _, item -> item.userDevice.mac }) { index, item ->
                            UserDeviceSquareCard(
                                item = item,
                                index = index,
                                itemsCount = items.size,
                                deviceManager = deviceManager,
                                homeViewModel = homeViewModel,
                                currentTime = currentTime.value,
                                userViewModel = userViewModel,
                                shortcuts = shortcuts.value,
                                navController = navController,
                                onLongClick = {
                                    selectedItem.value = item
                                    scope.launch { sheetState.show() }
                                },
                            )
                        }
                    }
                }
            }
        }
        // Нижний лист действий
        selectedItem.value?.let { item ->
            ActionsBottomSheet(
                item,
                sheetState,
                onDismiss = { selectedItem.value = null },
                onWidgetSettings = { mac ->
                    navController.navigate(AppDestinations.DeviceWidgetSettingsScreen(mac))
                },
                onRename = onRename,
                onDelete = onDelete,
            )
        }
            }
        }
    }
}

/**
 * Landscape layout. A left pane, 93% of the width on tablets and 90% elsewhere, holds one
 * scrolling column with the stories and tile controls side by side, then the room chips, then the
 * cards. The remaining right strip holds the add-device button. Long presses and the action sheet
 * work as in the portrait layout.
 */
@Composable
private fun LandscapeHomeScreen(
    allLabel: String,
    selectedRoom: String,
    mainViewModel: MainViewModel,
    storyViewModel: StoryViewModel,
    homeViewModel: HomeViewModel,
    userViewModel: UserViewModel,
    deviceManager: DeviceManager,
    groupedItems: List<Map.Entry<String, List<UserDeviceItem>>>?,
    items: List<UserDeviceItem>,
    deviceCardsIsSquare: MutableState<Boolean>,
    shortcuts: State<Map<String, Any>>,
    currentTime: State<Long>,
    sheetState: SheetState,
    selectedItem: MutableState<UserDeviceItem?>,
    onRename: (UserDeviceItem) -> Unit,
    onDelete: (UserDeviceItem) -> Unit,
) {
    val navController = currentAppNavController
    val scope = rememberCoroutineScope()
    val sizes = HomeContentSize.getHomeCurrentSizes()
    CommonScreen(
        showNav = true,
    ) {
        // Declared first so it lies behind the content; shown only when there are no rooms.
        if (groupedItems.isNullOrEmpty()) {
            IqHomeGradient(Modifier, 0.5f, 0.4f, false)
        }
        Row(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .then(if (isTablet) Modifier.fillMaxWidth(0.93f) else Modifier.fillMaxWidth(0.9f))
            ) {
                // Same saved column state as the portrait layout, seeded from the view model.
                val columnState = rememberSaveable(saver = LazyListState.Saver) { homeViewModel.columnListState }
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = columnState,
                ) {
                    item {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // weight(1f) gives the carousel all the width left over after
                            // TileControls.
                            Box(modifier = Modifier.weight(1f)) {
                                StoryCarousel(mainViewModel.contentSection, storyViewModel) { id ->
                                    navController.navigate(AppDestinations.StoryScreen(id))
                                }
                            }
                            TileControls(deviceCardsIsSquare, mainViewModel, navController)
                        }
                    }
                    // Комнаты
                    item {
                        LazyRow(
                            modifier = Modifier.fillMaxWidth().height(sizes.chipsHeight),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            item {
                                FilledChip(
                                    selectedRoom == allLabel,
                                    allLabel,
                                    Modifier.height(sizes.chipsHeight).padding(start = 15.dp),
                                ) {
                                    homeViewModel.updateSelectedRoom(allLabel)
                                }
                            }
                            // Every room gets a chip here, including one with an empty name; chips
                            // are keyed by room name.
                            items(groupedItems ?: emptyList(), key = { it.key }) { entry ->
                                FilledChip(
                                    selectedRoom == entry.key,
                                    entry.key,
                                    Modifier.height(sizes.chipsHeight),
                                ) {
                                    homeViewModel.updateSelectedRoom(entry.key)
                                }
                            }
                        }
                    }
                    if (!deviceCardsIsSquare.value) {
                        items(items, key = { it.userDevice.mac }) { item ->
                            UserDeviceCard(
                                item = item,
                                deviceManager = deviceManager,
                                homeViewModel = homeViewModel,
                                currentTime = currentTime.value,
                                navController = navController,
                                userViewModel = userViewModel,
                                onLongClick = {
                                    selectedItem.value = item
                                    scope.launch { sheetState.show() }
                                },
                            )
                        }
                    } else {
                        item {
                            val rowState = rememberSaveable(saver = LazyListState.Saver) { homeViewModel.rowListState }
                            LazyRow(
                                modifier = Modifier.fillMaxWidth(),
                                state = rowState,
                                flingBehavior = rememberSnapFlingBehavior(lazyListState = rowState),
                            ) {
                                // 10dp spacers at both ends of the square-card row keep the first
                                // and last cards off the edges.
                                item {
                                    Spacer(modifier = Modifier.width(10.dp))
                                }
                                // The index is found with indexOf, which gives the position of the
                                // first item equal to this one.
                                items(items, key = { it.userDevice.mac }) { item ->
                                    UserDeviceSquareCard(
                                        item = item,
                                        index = items.indexOf(item),
                                        itemsCount = items.size,
                                        deviceManager = deviceManager,
                                        homeViewModel = homeViewModel,
                                        currentTime = currentTime.value,
                                        userViewModel = userViewModel,
                                        shortcuts = shortcuts.value,
                                        navController = navController,
                                        onLongClick = {
                                            selectedItem.value = item
                                            scope.launch { sheetState.show() }
                                        },
                                    )
                                }
                                item {
                                    Spacer(modifier = Modifier.width(10.dp))
                                }
                            }
                        }
                    }
                    // Always added at the end, bottomNavHeight tall, whether or not there are
                    // cards.
                    item {
                        Spacer(modifier = Modifier.height(sizes.bottomNavHeight))
                    }
                }
            }
            // The right strip is padded top and bottom by bottomNavHeight, so the button starts
            // below that inset.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = sizes.bottomNavHeight)
                    .padding(horizontal = 10.dp)
            ) {
                SolidOutlinedButton(
                    modifier = Modifier.fillMaxWidth(),
                    withShadow = true,
                    content = {
                        Text400(stringResource(R.string.add_device))
                    },
                    onClick = { navController.navigate(AppDestinations.AddDevice) },
                )
            }
        }
        // Нижний лист действий
        selectedItem.value?.let { item ->
            ActionsBottomSheet(
                item,
                sheetState,
                onDismiss = { selectedItem.value = null },
                onWidgetSettings = { mac ->
                    navController.navigate(AppDestinations.DeviceWidgetSettingsScreen(mac))
                },
                onRename = onRename,
                onDelete = onDelete,
            )
        }
    }
}
