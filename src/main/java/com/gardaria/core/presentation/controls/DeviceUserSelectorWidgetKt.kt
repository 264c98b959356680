/*
 * Shows the current device user as a tappable label and opens a dropdown that lists every device
 * user, with all data read as state from UserViewModel. Picking a row selects that user in the
 * view model. The edit, delete and add actions are handed back to the caller through optional
 * callbacks. The enabled flag gates all three actions; delete also needs more than one user, and
 * add also needs the view model's add permission. The expanded flag is remembered locally and
 * shared by the header, which opens the menu, and the menu rows, which close it.
 */
package com.gardaria.core.presentation.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.gardaria.core.R
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.UserInfoItem
import com.gardaria.core.presentation.core.style.ExtendedColorScheme

@Composable
fun DeviceUserSelectorWidget(
    userViewModel: UserViewModel,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onUserSelected: ((UserInfoItem) -> Unit)? = null,
    onUuidSelected: ((String?) -> Unit)? = null,
    onAddUser: (() -> Unit)? = null
) {
    val selectedUser by userViewModel.selectedDeviceUser.collectAsState()
    val deviceUsers by userViewModel.deviceUserInfoItems.collectAsState()
    val isCanAddDeviceUser by userViewModel.isCanAddDeviceUser.collectAsState()
    val deviceState by userViewModel.getDeviceStateLive().collectAsState()

    // The device state's "CurrUser" value is truncated to Int, and the result is recomputed only
    // when deviceState changes. It is null when the state has no such value, and it only matters
    // when no user is selected.
    val currUser: Int? = remember(deviceState) {
        deviceState.getStateDoubleValue("CurrUser")?.toInt()
    }

    val expanded = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Menu is at most 350dp wide and centered horizontally on the screen
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    // Worked numbers: a 320dp screen gives a width of 300 and an offset of 10. A 400dp screen hits
    // the 350 cap and gives an offset of 25.
    val menuWidth = minOf(screenWidth - 20f, 350f)
    val dropdownOffsetX = (screenWidth - menuWidth) / 2

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.Transparent),
        contentAlignment = Alignment.TopCenter
    ) {
        Row(
            modifier = Modifier
                .clickable { expanded.value = true }
        ) {
            // The fallback label numbers users from one. A selected deviceUserId of 2 shows number
            // 3. With no selected user, the CurrUser value is used, then 0, which shows number 1.
            val userName = when (val name = selectedUser?.userBody?.name) {
                null -> stringResource(
                    R.string.user_number,
                    (selectedUser?.deviceUserId ?: currUser ?: 0) + 1
                )
                else -> name
            }
            Text(userName, color = MaterialTheme.colorScheme.onBackground)

            Icon(
                painter = painterResource(R.drawable.ic_arrow_drop_down),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onBackground
            )
        }

        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .width(menuWidth.dp)
                .background(ExtendedColorScheme.background),
            offset = DpOffset(dropdownOffsetX.dp, 0.dp)
        ) {
            // When actions are disabled, the menu starts with a row that holds only a divider.
            if (!enabled) ListItem(headlineContent = { Divider() })

            // Each user without a name gets the same one-based numbered label, and a missing
            // deviceUserId counts as 0.
            deviceUsers.forEach { info ->
                val userName = info.userBody?.name
                    ?: context.getString(R.string.user_number, (info.deviceUserId ?: 0) + 1)

                // Tapping the row closes the menu and selects the user by id. A null id selects
                // user 0, so two users with null ids select the same user.
                DropdownMenuItem(
                    text = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(userName)
                            // The checkmark uses == against the selected item, so the match
                            // follows UserInfoItem's equality, not just its id.
                            if (selectedUser == info) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_done),
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.onBackground
                                )
                            }
                        }
                    },
                    onClick = {
                        expanded.value = false
                        userViewModel.selectDeviceUser(info.deviceUserId ?: 0)
                    },
                    trailingIcon = {
                        if (enabled) {
                            Row {
                                // Edit closes the menu before handing the whole item to the
                                // caller.
                                IconButton(onClick = {
                                    expanded.value = false
                                    onUserSelected?.invoke(info)
                                }) {
                                    Icon(imageVector = Icons.Filled.Edit, contentDescription = null)
                                }
                                // The last remaining user cannot be removed
                                if (deviceUsers.size > 1) {
                                    // Delete leaves the menu open and passes only the user's UUID
                                    // as a string.
                                    IconButton(onClick = {
                                        onUuidSelected?.invoke(info.userUuid.toString())
                                    }) {
                                        Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
                                    }
                                }
                            }
                        }
                    }
                )
            }

            // The == true check means a null permission value hides the add row, the same as
            // false.
            if (enabled && isCanAddDeviceUser == true) {
                DropdownMenuItem(
                    text = {
                        Text(context.getString(R.string.add_new_user))
                    },
                    onClick = {
                        expanded.value = false
                        onAddUser?.invoke()
                    },
                    leadingIcon = {
                        Icon(imageVector = Icons.Filled.Add, contentDescription = null)
                    }
                )
            }
        }
    }
}
