/*
 * Renders the local users screen: one row per user from UserViewModel state, followed by a row for
 * creating a new user. LocalUsersScreen collects the user list and the add-permission flag, counts
 * how many users are on the device, and passes these values into each UserListTile. Rows other
 * than the one with id -1 are wrapped in a swipe box, and an end-to-start swipe opens a
 * confirmation dialog for deleting that local user. Each tile keeps its own dialog flag and,
 * depending on whether its user is on the device, confirms either removing the user from the
 * device or adding the user to it. Navigation to the edit screen is handed to the
 * navigateToEditBody callback, which receives an id and an optional uuid.
 */
package com.ixleto.iot.presentation.device.localuserstable

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixleto.iot.R
import com.ixleto.iot.presentation.dialogs.AddDeviceUserAlertDialog
import com.ixleto.iot.presentation.dialogs.DeleteDeviceUserAlertDialog
import com.ixleto.iot.presentation.dialogs.DeleteLocalUserAlertDialog
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.UserInfoItem
import com.gardaria.core.data.model.isOnDevice
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.widgets.layouts.LazyColumn

/**
 * Last row of the list, which starts creating a user rather than editing an existing one.
 */
@Composable
private fun AddUserListTile(navigateToEditBody: (id: Int, uuid: String?) -> Unit) {
    ListItem(
        headlineContent = { Text(stringResource(R.string.new_user_list_tile_title)) },
        modifier = Modifier.clickable {
            // Id 0 with a null uuid is the same pair a UserListTile sends when its item has no
            // userBody.
            navigateToEditBody(0, null)
        },
        leadingContent = {
            Icon(
                painter = painterResource(R.drawable.ic_person_add_black_24dp),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.secondary
            )
        },
        colors = ListItemDefaults.colors(containerColor = ExtendedColorScheme.background)
    )
}

/**
 * Screen-level state lives here: the pending local-user deletion and the on-device count, which is
 * shared by every tile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocalUsersScreen(
    userViewModel: UserViewModel,
    navigateToEditBody: (id: Int, uuid: String?) -> Unit
) {
    // collectAsState recomposes the screen whenever the view model emits, so tiles always receive
    // the latest flag and list.
    val isCanAddLocalDeviceUser = userViewModel.isCanAddDeviceUser.collectAsState()
    val lazyListState = rememberLazyListState()
    val userInfoItems = userViewModel.localUserInfoItems.collectAsState()

    // A non-null value means a delete confirmation is open for that user body; null means no
    // dialog.
    val onDeleteLocalUserModel = remember { mutableStateOf<UserBody?>(null) }

    // Recounted on each recomposition. For example, with three items of which two are on the
    // device, every tile gets 2, so on-device delete buttons stay enabled.
    val onDeviceCount = userInfoItems.value.count { it.isOnDevice() }

    // Both confirm and cancel reset the state to null, which removes the dialog on the next
    // recomposition; confirm deletes first, then clears.
    onDeleteLocalUserModel.value?.let { userBody ->
        DeleteLocalUserAlertDialog(
            onConfirm = {
                userViewModel.deleteLocalUser(userBody)
                onDeleteLocalUserModel.value = null
            },
            onCancel = { onDeleteLocalUserModel.value = null }
        )
    }

    CommonScreen(
        title = stringResource(R.string.local_user_table_title),
        content = {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = ExtendedColorScheme.background),
                state = lazyListState
            ) {
                // Each user gets its own row with a divider below it, and the row with userBody id
                // -1 is built without the swipe wrapper.
                items(userInfoItems.value) { item ->
                    if (item.userBody?.id == -1) {
                        // The current user's own entry cannot be swiped away
                        UserListTile(
                            item,
                            onDeviceCount,
                            isCanAddLocalDeviceUser.value,
                            navigateToEditBody,
                            userViewModel
                        )
                        // Divider is repeated in both branches so every user row is separated,
                        // whether or not it can be swiped.
                        HorizontalDivider(
                            modifier = Modifier.background(MaterialTheme.colorScheme.onBackground)
                        )
                    } else {
                        // Swiping a row asks for confirmation before deleting the local user
                        val currentItem = rememberUpdatedState(item)
                        // confirmValueChange always returns false, so the box never stays
                        // dismissed and the row springs back; deletion happens only through the
                        // dialog. It reads currentItem so the remembered lambda sees the item of
                        // the latest recomposition.
                        val dismissState = rememberSwipeToDismissBoxState(
                            confirmValueChange = {
                                if (it == SwipeToDismissBoxValue.EndToStart) {
                                    onDeleteLocalUserModel.value = currentItem.value.userBody
                                }
                                false
                            }
                        )
                        // Only end-to-start swipes are allowed, and they reveal the error-coloured
                        // background behind the row.
                        SwipeToDismissBox(
                            state = dismissState,
                            backgroundContent = {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(MaterialTheme.colorScheme.error)
                                )
                            },
                            modifier = Modifier.fillMaxSize(),
                            enableDismissFromStartToEnd = false
                        ) {
                            // Same tile content as the non-swipeable branch, so both kinds of row
                            // look alike apart from swiping.
                            UserListTile(
                                item,
                                onDeviceCount,
                                isCanAddLocalDeviceUser.value,
                                navigateToEditBody,
                                userViewModel
                            )
                        }
                        // Divider sits outside the swipe box so it does not move with the row.
                        HorizontalDivider(
                            modifier = Modifier.background(MaterialTheme.colorScheme.onBackground)
                        )
                    }
                }

                // Appended after all user rows, so it is always the final list entry.
                item {
                    // Shares the screen's navigation callback, so creating and editing a user both
                    // lead to the same destination.
                    AddUserListTile(navigateToEditBody)
                }
            }
        }
    )
}

/**
 * One user row: the name, an icon and a trailing action that either removes the user from the
 * device or offers to add the user to it, each confirmed by a dialog.
 */
@Composable
fun UserListTile(
    item: UserInfoItem,
    onDeviceCount: Int,
    isCanAddDeviceUser: Boolean,
    navigateToEditBody: (id: Int, uuid: String?) -> Unit,
    userViewModel: UserViewModel
) {
    // Captured during composition because the click lambda needs a Context to show the limit
    // Toast.
    val context = LocalContext.current

    // A single flag drives both dialogs; which dialog appears is decided from isOnDevice when the
    // flag is true.
    val visibilityDeleteDeviceAlert = remember { mutableStateOf(false) }

    // The row with id -1 gets the primary tint, matching the screen's special handling of that id.
    val iconTint = if (item.userBody?.id == -1) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onBackground
    }

    ListItem(
        headlineContent = { Text(item.userBody?.name ?: "") },
        modifier = Modifier.clickable {
            // Falls back to id 0 when userBody is null, and the uuid is passed as a string or
            // null.
            navigateToEditBody(
                item.userBody?.id ?: 0,
                item.userBody?.uuid?.toString()
            )
        },
        leadingContent = {
            Icon(
                painter = painterResource(R.drawable.ic_person_black_24dp),
                contentDescription = null,
                tint = iconTint
            )
        },
        trailingContent = {
            Row {
                // On-device users get a delete button that works only when more than one user is
                // on the device. For example, onDeviceCount 1 gives a disabled button drawn at
                // alpha 0.2.
                if (item.isOnDevice()) {
                    // The last user on the device cannot be removed
                    IconButton(
                        onClick = { visibilityDeleteDeviceAlert.value = true },
                        modifier = Modifier.alpha(if (onDeviceCount > 1) 1.0f else 0.2f),
                        enabled = onDeviceCount > 1
                    ) {
                        Icon(Icons.Default.Delete, contentDescription = null)
                    }
                } else {
                    // Users not on the device open the add dialog only while isCanAddDeviceUser is
                    // true; otherwise a short Toast reports the limit and no dialog opens.
                    IconButton(
                        onClick = {
                            if (isCanAddDeviceUser) {
                                visibilityDeleteDeviceAlert.value = true
                            } else {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.user_limit_reached),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_border_color_black_24dp),
                            contentDescription = null
                        )
                    }
                }
            }
        },
        colors = ListItemDefaults.colors(containerColor = ExtendedColorScheme.background)
    )

    // The dialog is composed after the ListItem in the same composable, so each tile owns its own
    // dialog.
    if (visibilityDeleteDeviceAlert.value) {
        // Checked again when the dialog is composed, so the dialog follows the item's current
        // on-device state.
        if (item.isOnDevice()) {
            // The flag is cleared before deleteDeviceUser runs, so the dialog closes on confirm.
            DeleteDeviceUserAlertDialog(
                onConfirm = {
                    visibilityDeleteDeviceAlert.value = false
                    userViewModel.deleteDeviceUser(item.userUuid)
                },
                onCancel = { visibilityDeleteDeviceAlert.value = false }
            )
        } else {
            // Confirm clears the flag and asks the view model to add this user's uuid to the
            // device.
            AddDeviceUserAlertDialog(
                onConfirm = {
                    visibilityDeleteDeviceAlert.value = false
                    userViewModel.addDeviceUser(item.userUuid)
                },
                onCancel = { visibilityDeleteDeviceAlert.value = false }
            )
        }
    }
}
