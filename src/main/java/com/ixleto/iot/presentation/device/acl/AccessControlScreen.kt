/*
 * Builds the access-control screen for one device: a switch that turns access control on or off, a
 * card for the signed-in user, and a list of other users whose level an admin can change through a
 * dialog. AccessControlScreen reads profile, ACL state, user list and loading flag from
 * AccessControlViewModel, binds that view model to the current device's mac, and refreshes it each
 * time the screen resumes. AccessControlContent draws either a login prompt or the switch and
 * lists, and asks for the contacts permission whenever it is not granted. Level changes flow from
 * ChangeAccessControlDialog through UserList back to the view model by user id.
 */
package com.ixleto.iot.presentation.device.acl

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixleto.iot.R
import com.gardaria.core.ext.testTagRecorder
import com.ixleto.iot.application.device.acl.AccessControlViewModel
import com.ixleto.iot.application.device.acl.UserAclItem
import com.ixleto.iot.application.device.acl.displayName
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.values.ColorsKt
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.data.model.AccessControlObject
import com.gardaria.core.ext.clearStackAndNavigate
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.core.style.borderBrush
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.AutoSizedText
import com.gardaria.core.widgets.GradientSwitch
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.LazyColumn
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.res.painterResource

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AccessControlScreen(
    mainHostController: NavHostController,
    deviceHostController: NavHostController,
    deviceViewModel: DeviceViewModel,
    accessControlViewModel: AccessControlViewModel
) {
    val context = LocalContext.current
    val permissionState = permission()
    val profile by accessControlViewModel.profile.collectAsState()
    val aclState by accessControlViewModel.aclState.collectAsState()
    val aclUsers by accessControlViewModel.aclUsers.collectAsState()
    val isLoading by accessControlViewModel.isLoading.collectAsState()
    // The swipe state takes its refreshing flag from isLoading; since swiping is disabled further
    // down, the indicator shows only loading driven by the view model.
    val swipeRefreshState = rememberSwipeRefreshState(isLoading)
    // Both early returns leave the screen blank when the device item or its mac is missing; they
    // come after the state collectors, so those collectors are still composed.
    val deviceItem = deviceViewModel.userDeviceItem.value ?: return
    val mac = deviceItem.userDevice?.mac ?: return
    // Runs on every recomposition of this composable, not once, passing the mac and the device
    // view model's sendCommands as a function reference.
    accessControlViewModel.init(mac, deviceViewModel::sendCommands)
    val lifecycleOwner = LocalLifecycleOwner.current
    // The Unit key starts this effect once per composition; repeatOnLifecycle then calls refresh
    // on every move into RESUMED and cancels the block on pause, so returning from the settings
    // page or the permission dialog reloads the ACL data.
    LaunchedEffect(Unit) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            accessControlViewModel.refresh()
        }
    }
    CommonScreen(
        title = stringResource(R.string.access_control),
        actions = {
            IconButton(onClick = { deviceHostController.navigate(DeviceDestinations.Sharing) }, modifier = Modifier.testTagRecorder("AclShareButton")) {
                // A null description leaves the share icon without spoken text; the button's test
                // tag is its only identifier.
                Icon(imageVector = Icons.Default.Share, contentDescription = null)
            }
        },
        content = {
            AccessControlContent(
                permissionState = permissionState,
                swipeRefreshState = swipeRefreshState,
                profile = profile,
                mainHostController = mainHostController,
                viewModel = accessControlViewModel,
                aclState = aclState,
                users = aclUsers,
                context = context
            )
        }
    )
}

/**
 * Opens the system app-details page for this package through a "package" URI, where the user can
 * grant a permission the in-app request can no longer show.
 */
private fun openAppSettings(context: Context) {
    Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.packageName, null)
    ).also(context::startActivity)
}

/**
 * Takes already collected values rather than flows, so it redraws whenever AccessControlScreen
 * does; the view model is passed only to call its actions.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun AccessControlContent(
    permissionState: PermissionState,
    swipeRefreshState: SwipeRefreshState,
    profile: UserProfile?,
    mainHostController: NavHostController,
    viewModel: AccessControlViewModel,
    aclState: AccessControlObject?,
    users: List<UserAclItem>,
    context: Context
) {
    // Keyed on the negated grant flag: the request launches on the first composition without a
    // grant and again only when the flag flips, so a denial that leaves the key unchanged does not
    // loop.
    LaunchedEffect(!permissionState.status.isGranted) {
        if (!permissionState.status.isGranted) {
            permissionState.launchPermissionRequest()
        }
    }

    // Without a signed-in profile only the login prompt is shown
    if (profile == null) {
        // Centered login prompt shown in place of the whole ACL UI.
        Column(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.access_login),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Clears the back stack before going to Auth, so back from the login flow does not
            // return to this screen.
            TransparentOutlinedButton(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .height(48.dp)
                    .width(320.dp),
                text = stringResource(R.string.login),
                onClick = { mainHostController.clearStackAndNavigate(AppDestinations.Auth) }
            )
        }
        // Returning here also skips the permission snackbar below, so it never shows without a
        // profile.
        return
    }

    // Used only as a loading overlay: swipeEnabled is false and onRefresh does nothing, so the
    // indicator follows the swipe state alone.
    SwipeRefresh(state = swipeRefreshState, onRefresh = {}, swipeEnabled = false) {
        Column {
            // A null aclState counts as disabled.
            val aclEnabled = aclState?.enabled == true
            // While ACL is on only an admin may toggle it; while off anyone may turn it on.
            // Example: enabled with level control gives enabled = false. The Boolean from the
            // switch is ignored because the view model call takes no argument.
            AclSwitch(
                checked = aclEnabled,
                onCheckChange = { viewModel.changeAccessControlState() },
                enabled = if (aclEnabled) aclState?.level == UserDevice.AccessLevel.admin else true
            )
            CardList(modifier = Modifier.padding(top = 16.dp), contentVerticalPadding = 8.dp) {
                // Card for the signed-in user: its action does nothing, and its level shows only
                // while ACL is on, falling back to view if aclState has no level.
                UserAccessCard(
                    displayName = profile.displayName ?: "",
                    action = {},
                    level = if (aclEnabled) aclState?.level ?: UserDevice.AccessLevel.view else null
                )
            }
            // The list card is omitted entirely when there are no other users.
            if (users.isNotEmpty()) {
                UserList(
                    enabled = aclEnabled,
                    users = users,
                    onAccessLevelChange = viewModel::modifyUserAccessLevel,
                    isAdmin = aclState?.level == UserDevice.AccessLevel.admin
                )
            }
        }
    }

    // Permission was denied permanently: offer to open the app settings
    if (!permissionState.status.shouldShowRationale && !permissionState.status.isGranted) {
        // Drawn after the list so it sits over it; fillMaxSize with Bottom arrangement pins the
        // snackbar to the bottom edge.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            // The Settings action leads to the system page for this app.
            PermissionSnackBar(action = { openAppSettings(context) })
        }
    }
}

@Composable
private fun AclSwitch(checked: Boolean, onCheckChange: (Boolean) -> Unit, enabled: Boolean) {
    // The whole card toggles too, sending the inverted value, but only when enabled; the switch
    // itself gets the same callback and enabled flag.
    CardList(contentVerticalPadding = 8.dp, onClick = { if (enabled) onCheckChange(!checked) }) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AutoSizedText(
                text = stringResource(R.string.access_control_enable),
                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp),
                textAlign = TextAlign.Start,
                color = MaterialTheme.colorScheme.onBackground,
            )
            // GradientSwitch handles its own taps, so both the card click and the switch reach
            // onCheckChange.
            GradientSwitch(checked = checked, enabled = enabled, onCheckedChange = onCheckChange)
        }
    }
}

/**
 * Snackbar with a hint and a Settings button that runs the given action.
 */
@Composable
fun PermissionSnackBar(action: () -> Unit) {
    Snackbar(
        action = {
            TextButton(onClick = action) {
                Text(text = stringResource(R.string.settings))
            }
        }
    ) {
        Text(text = stringResource(R.string.acl_permission_hint))
    }
}

/**
 * Rows open a level dialog only when ACL is enabled and the viewer is admin; otherwise taps do
 * nothing.
 */
@Composable
private fun UserList(
    enabled: Boolean,
    users: List<UserAclItem>,
    onAccessLevelChange: (String, UserDevice.AccessLevel) -> Unit,
    isAdmin: Boolean
) {
    // Holds the user whose dialog is open; null means no dialog. It is kept across recompositions
    // but not across configuration changes, since remember is used rather than rememberSaveable.
    var displayUserDialog: UserAclItem? by remember { mutableStateOf(null) }

    // Confirming sends the user's id with the chosen level and then closes; dismissing closes
    // without sending anything.
    displayUserDialog?.let { user ->
        ChangeAccessControlDialog(
            user = user,
            onConfirmClick = { level ->
                onAccessLevelChange(user.userId, level)
                displayUserDialog = null
            },
            onClose = { displayUserDialog = null }
        )
    }

    // A leading 8 dp spacer item pads the top of the lazy list inside the card.
    CardList(verticalPadding = 16.dp) {
        LazyColumn {
            item {
                Spacer(modifier = Modifier.height(8.dp))
            }
            // With ACL off the level is hidden through takeIf, and a null display name shows the
            // unknown label.
            items(users) { user ->
                UserAccessCard(
                    displayName = user.displayName ?: stringResource(R.string.unknown),
                    action = { if (enabled && isAdmin) displayUserDialog = user },
                    level = user.level.takeIf { enabled }
                )
            }
        }
    }
}

/**
 * One row with a round avatar, the name and an optional level line.
 */
@Composable
private fun UserAccessCard(displayName: String, action: () -> Unit, level: UserDevice.AccessLevel?) {
    // A null level means no second line is drawn.
    val text = when (level) {
        UserDevice.AccessLevel.admin -> stringResource(R.string.access_level_admin)
        UserDevice.AccessLevel.control -> stringResource(R.string.access_level_control)
        UserDevice.AccessLevel.view -> stringResource(R.string.access_level_view)
        null -> null
    }
    // The box is clickable even when the action does nothing, so every row gets click feedback.
    Box(
        modifier = Modifier
            .clickable(onClick = action)
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 8.dp
            ),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon tint comes from a value converted to ULong to use Color's packed-value
            // constructor.
            Surface(
                modifier = Modifier.size(30.dp),
                shape = CircleShape,
                color = Color.White,
                contentColor = Color(ColorsKt.getOnSurfaceLight().toULong()),
                shadowElevation = 4.dp
            ) {
                Icon(imageVector = Icons.Default.Person, contentDescription = null)
            }
            Column {
                Text(
                    text = displayName,
                    modifier = Modifier.padding(start = 16.dp),
                    style = MaterialTheme.typography.titleMedium
                )
                // The level line is added only when a label was resolved.
                text?.let {
                    Text(
                        text = text,
                        modifier = Modifier.padding(start = 16.dp),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * Keeps the picked level locally and sends it only when Done is pressed.
 */
@Composable
fun ChangeAccessControlDialog(
    user: UserAclItem,
    onConfirmClick: (UserDevice.AccessLevel) -> Unit,
    onClose: () -> Unit
) {
    // Seeded from the user's current level; since the dialog leaves composition when closed, each
    // opening starts again from that level.
    var accessLevel by remember { mutableStateOf(user.level) }

    // Tapping outside or pressing back calls onClose, which drops the pick.
    Dialog(onDismissRequest = onClose) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
            elevation = CardDefaults.cardElevation(10.dp),
            border = BorderStroke(1.dp, borderBrush)
        ) {
            Column {
                // The three items act as radio buttons: each sets accessLevel to its own level, so
                // exactly one is checked.
                AccessLevelItem(
                    stringResource(R.string.access_level_admin),
                    accessLevel == UserDevice.AccessLevel.admin
                ) {
                    accessLevel = UserDevice.AccessLevel.admin
                }
                AccessLevelItem(
                    stringResource(R.string.access_level_control),
                    accessLevel == UserDevice.AccessLevel.control
                ) {
                    accessLevel = UserDevice.AccessLevel.control
                }
                AccessLevelItem(
                    stringResource(R.string.access_level_view),
                    accessLevel == UserDevice.AccessLevel.view
                ) {
                    accessLevel = UserDevice.AccessLevel.view
                }
            }

            Row(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Done sends the selection even when it equals the user's current level.
                TextButton(onClick = { onConfirmClick(accessLevel) }) {
                    Text(text = stringResource(R.string.done))
                }
            }
        }
    }
}

/**
 * Passes the current checked value, not the toggled one, to onCheckChange; callers ignore it and
 * just select this item, so tapping a checked item leaves it checked.
 */
@Composable
fun AccessLevelItem(text: String, checked: Boolean, onCheckChange: (Boolean) -> Unit) {
    // The card and the checkbox call the same callback, so a tap anywhere on the row selects it.
    Card(
        onClick = { onCheckChange(checked) },
        modifier = Modifier.padding(horizontal = 8.dp),
        colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text400(
                text = text,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
            // The checkbox shows the state but does not own it; its new value is dropped in favor
            // of the caller's selection.
            Checkbox(
                checked = checked,
                onCheckedChange = { onCheckChange(checked) },
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
    }
}

/**
 * Remembered permission state for reading contacts; its status drives both the request effect and
 * the settings snackbar.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun permission(): PermissionState {
    // Requests only READ_CONTACTS; no other permission is involved on this screen.
    return rememberPermissionState("android.permission.READ_CONTACTS")
}

/**
 * Outlined person drawable, padded by 6 dp and stretched to full width, with no content
 * description.
 */
@Composable
fun personIcon() {
    Icon(
        painterResource(R.drawable.ic_bottom_nav_person_outlined),
        contentDescription = null,
        modifier = Modifier.padding(6.dp).fillMaxWidth()
    )
}

/**
 * The RowScope receiver limits calls to Row content, such as a button's content lambda.
 */
@Composable
fun RowScope.okButtonText() {

    Text400(text = stringResource(R.string.ok))
}

/**
 * Filled share icon without a content description.
 */
@Composable
fun DialogIcon() {

    Icon(
        Icons.Filled.Share,
        contentDescription = null
    )
}
/**
 * Plain text with the contacts permission request message.
 */
@Composable
fun contactsPermissionText(){
    Text(text = stringResource(R.string.permissions_request_contacts))
}
/**
 * The LazyItemScope receiver limits calls to a lazy list item; the 16 dp bottom padding spaces it
 * from the next item.
 */
@Composable
fun LazyItemScope.otherUsersText() {
    Text400(
        text = stringResource(R.string.other_users),
        modifier = Modifier.padding(bottom = 16.dp)
    )
}
/**
 * Settings label; the RowScope receiver limits calls to Row content such as a button's.
 */
@Composable
fun RowScope.settingsButtonText() {

    Text(text = stringResource(R.string.settings))
}
