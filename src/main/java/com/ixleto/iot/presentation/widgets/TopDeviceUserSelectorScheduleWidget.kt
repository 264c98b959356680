/*
 * Shows a tappable header naming the device user currently chosen in the schedule editor, with a
 * dropdown that lists the device users. The user list comes from UserViewModel and the chosen ID
 * from ScheduleEditorViewModel, both collected as Compose state so the header and menu recompose
 * when either changes. The open/closed flag is one remembered MutableState that is passed to the
 * helpers below, which read or write it. Tapping the header opens the menu, dismissing it closes
 * it, and picking an entry closes it and passes that item to setDeviceUserIDs.
 */
package com.ixleto.iot.presentation.widgets

import androidx.compose.material3.MaterialTheme
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel
import com.gardaria.core.R
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.UserInfoItem

@Composable
fun TopDeviceUserSelectorScheduleWidget(
    userViewModel: UserViewModel,
    scheduleEditorViewModel: ScheduleEditorViewModel,
) {
    val userInfoItems = userViewModel.deviceUserInfoItems.collectAsState()
    val selectedUserID = scheduleEditorViewModel.userId.collectAsState()
    // Remembered so the menu stays open or closed across recompositions; it resets to closed when
    // the widget leaves the composition.
    val isDropdownExpanded = remember {
        mutableStateOf(false)
    }
    // Matched by deviceUserId against the editor's userId; null when the list is empty or no entry
    // has that ID.
    val selectedItem: UserInfoItem? =
        userInfoItems.value.firstOrNull { it.deviceUserId == selectedUserID.value }

    val context = LocalContext.current

    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Keeps a 10dp margin on each side, capped at 350dp: a 400dp screen gives min(380, 350) = 350,
    // and a 300dp screen gives 280.
    val dropdownWidth = minOf(screenWidth.toFloat() - 20f, 350f)
    // Half of the leftover width, so a 400dp screen with a 350dp menu gives a 25dp offset.
    val dropdownOffset = (screenWidth - dropdownWidth) / 2

    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(10.dp)) {
        Row(
            modifier = Modifier.clickable { showDropdown(isDropdownExpanded) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Falls back to a numbered label from deviceUserId + 1, so ID 2 reads as user number
            // 3; with no selected item the ID counts as 0, giving number 1.
            Text(text = selectedItem?.userBody?.name ?: stringResource(R.string.user_number, (selectedItem?.deviceUserId ?: 0) + 1),
                color = MaterialTheme.colorScheme.onBackground)
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_drop_down),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
        DropdownMenu(
            expanded = isDropdownExpanded.isDropdownExpanded(),
            onDismissRequest = { hideDropdown(isDropdownExpanded) },
            modifier = Modifier.width(dropdownWidth.dp), // Set the width based on the screen width
            offset = DpOffset(dropdownOffset.dp, 0.dp) // Adjust the horizontal position to center the dropdown
        ) {
            buildDropdownMenu(
                scheduleEditorViewModel,
                context,
                selectedItem,
                userInfoItems,
                isDropdownExpanded
            )
        }
    }
}


@Composable
private fun ColumnScope.buildDropdownMenu(
    viewModel: ScheduleEditorViewModel,
    context: Context,
    selectedItem: UserInfoItem?,
    userInfoItems: State<List<UserInfoItem>>,
    isDropdownExpanded: MutableState<Boolean>,
) {
    // Extra entry shown only while the user is not signed in
    if (!viewModel.authManager.isAuthorized()) {
        ListItem(headlineContent = {
            Text(text = "")
        })
    }
    // Names are resolved through the Context rather than stringResource, using the same fallback
    // numbering as the header.
    userInfoItems.value.forEach { userInfo ->
        val itemName =
            userInfo.userBody?.name ?: context.getString(R.string.user_number, (userInfo.deviceUserId ?: 0) + 1)
        DropdownMenuItem(
            text = { buildUserItem(itemName, selectedItem, userInfo) },
            onClick = { selectUser(viewModel, userInfo, isDropdownExpanded) }
        )
    }
}


@Composable
private fun buildUserItem(
    itemName: String,
    selectedItem: UserInfoItem?,
    userInfo: UserInfoItem
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = itemName)
        // Relies on UserInfoItem equality, so the check mark appears only when this entry equals
        // the item matched by the header.
        if (selectedItem == userInfo) {
            Icon(
                painter = painterResource(id = R.drawable.ic_done),
                contentDescription = null
            )
        }
    }
}


private fun selectUser(
    viewModel: ScheduleEditorViewModel,
    userInfo: UserInfoItem,
    isDropdownExpanded: MutableState<Boolean>
) {
    // Closes the menu before the selection is handed to the view model.
    isDropdownExpanded.isDropdownExpanded(false)
    viewModel.setDeviceUserIDs(userInfo)
}


/**
 * Reads and writes the flag through these overloads so every helper touches the same state object.
 */
private fun MutableState<Boolean>.isDropdownExpanded(): Boolean {
    return this.value
}

private fun MutableState<Boolean>.isDropdownExpanded(boolean: Boolean) {
    this.value = boolean
}

private fun showDropdown(
    isDropdownExpanded: MutableState<Boolean>
) {
    isDropdownExpanded.isDropdownExpanded(true)
}

private fun hideDropdown(
    isDropdownExpanded: MutableState<Boolean>

) {
    isDropdownExpanded.isDropdownExpanded(false)
}
