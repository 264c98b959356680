/*
 * Renders a card whose header shows the selected local user's name and which expands into a list
 * of local users, optional weighing-mode rows and an "add new user" row. Data comes from
 * UserViewModel's selectedLocalUser and localUserInfoItems, collected as Compose State and passed
 * down with a remembered expanded flag. Every row's click handler reads and writes that same flag.
 * Most handlers first collapse the list and then either write the view model's selectedLocalUserId
 * or call the matching caller callback. When a callback is null, its row still shows, except the
 * weighing-mode rows, which disappear entirely.
 */
package com.gardaria.core.presentation.controls

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.unit.dp
import com.gardaria.core.R
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.UserInfoItem
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.data.model.titleRes
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.layouts.ExpandableItem
import com.gardaria.core.widgets.layouts.ListItemPd
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import kotlin.math.min

@Composable
fun LocalUserSelectorWidget(
    modifier: Modifier = Modifier,
    userViewModel: UserViewModel,
    onEditUser: ((UserBody) -> Unit)? = null,
    onDeleteUser: ((UserBody) -> Unit)? = null,
    onAddNew: (() -> Unit)? = null,
    onWeighingMode: ((WeighingMode) -> Unit)? = null
) {
    // collectAsState makes the widget recompose whenever the view model emits a new selected user
    // or a new item list.
    val selectedLocalUser = userViewModel.selectedLocalUser.collectAsState()
    val localUserInfoItems = userViewModel.localUserInfoItems.collectAsState()
    // remember keeps the open or closed flag across recompositions. The same MutableState object
    // is handed down to every row so that a row's handler can close the list.
    val expanded = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // computed but not used
    val width = min((LocalConfiguration.current.screenWidthDp - 20).toFloat(), 350f)
    OutlinedTileCard(
        modifier = modifier,
        content = {
            userSelectorDropdownContent(selectedLocalUser, localUserInfoItems, onWeighingMode, onAddNew, userViewModel, expanded, onEditUser, onDeleteUser, context)
        }
    )
}

@Composable
private fun userSelectorDropdownContent(
    selectedLocalUser: State<UserBody?>,
    localUserInfoItems: State<List<UserInfoItem>>,
    onWeighingMode: ((WeighingMode) -> Unit)?,
    onAddNew: (() -> Unit)?,
    userViewModel: UserViewModel,
    expanded: MutableState<Boolean>,
    onEditUser: ((UserBody) -> Unit)?,
    onDeleteUser: ((UserBody) -> Unit)?,
    context: Context
) {
    // The header falls back to an empty string when no user is selected. The rows only show while
    // expandedState is true.
    ExpandableItem(
        modifier = Modifier,
        expandedState = expanded,
        headlineContent = {
            Text400(
                text = selectedLocalUser.value?.name ?: "",
                modifier = Modifier.padding(vertical = 8.dp)
            )
        },
        trailingContent = {
            userListContent(
                selectedLocalUser, onEditUser, onDeleteUser, userViewModel, expanded,
                localUserInfoItems, onWeighingMode, context, onAddNew
            )
        }
    )
}

@Composable
private fun userListContent(
    selectedLocalUser: State<UserBody?>,
    onEditUser: ((UserBody) -> Unit)?,
    onDeleteUser: ((UserBody) -> Unit)?,
    userViewModel: UserViewModel,
    expanded: MutableState<Boolean>,
    localUserInfoItems: State<List<UserInfoItem>>,
    onWeighingMode: ((WeighingMode) -> Unit)?,
    context: Context,
    onAddNew: (() -> Unit)?
) {
    Column(modifier = Modifier.padding(horizontal = 15.dp)) {
        // Items whose userBody is null are skipped. For example, four items with one null body
        // give three user rows.
        localUserInfoItems.value.forEach { userInfoItem ->
            val userBody = userInfoItem.userBody ?: return@forEach
            userListItem(userBody, userViewModel, onEditUser, onDeleteUser, selectedLocalUser, expanded)
        }
        // Weighing-mode rows appear only when a callback is supplied. There is one row per
        // WeighingMode entry, in declaration order.
        if (onWeighingMode != null) {
            WeighingMode.entries.forEach { mode ->
                weighingModeListItem(context, mode, expanded, onWeighingMode)
            }
        }
        // The add-new row is always drawn. With a null onAddNew, tapping it only collapses the
        // list.
        addNewUserListItem(context, expanded, onAddNew)
    }
}

@Composable
private fun userListItem(
    body: UserBody,
    userViewModel: UserViewModel,
    onEditUser: ((UserBody) -> Unit)?,
    onDeleteUser: ((UserBody) -> Unit)?,
    selectedLocalUser: State<UserBody?>,
    expanded: MutableState<Boolean>
) {
    // Each row starts with its own divider, so a line is drawn above the first row as well as
    // between rows.
    HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
    ListItemPd(
        modifier = Modifier.height(60.dp).clickable {
            onLocalUserClicked(expanded, userViewModel, body)
        },
        horizontalPadding = 0.dp
    ) {
        Text400(text = body.name)
        Spacer(Modifier.weight(1f))
        // Edit is shown for every user. With a null onEditUser, tapping it still collapses the
        // list.
        IconButton(onClick = { onEditUserClicked(expanded, onEditUser, body) }) {
            Icon(Icons.Filled.Edit, contentDescription = null)
        }
        // Users with id -1 get no delete button. Unlike the other actions, delete does not
        // collapse the list, and with a null onDeleteUser the tap does nothing.
        if (body.id != -1) {
            IconButton(onClick = { onDeleteUser?.invoke(body) }) {
                Icon(Icons.Filled.Delete, contentDescription = null)
            }
        }
        // The check mark compares the selected user with this row using ==, so which row gets
        // marked follows UserBody's equals.
        if (selectedLocalUser.value == body) {
            Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
                Icon(painter = painterResource(R.drawable.ic_circle_ok), contentDescription = null)
            }
        }
    }
}

@Composable
private fun weighingModeListItem(
    context: Context,
    mode: WeighingMode,
    expanded: MutableState<Boolean>,
    onWeighingMode: (WeighingMode) -> Unit
) {
    HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
    ListItemPd(
        modifier = Modifier.height(60.dp).clickable {
            onWeighingModeSelected(expanded, onWeighingMode, mode)
        },
        horizontalPadding = 0.dp
    ) {
        // The title is resolved from the mode's string resource each time the row composes.
        Text400(text = context.getString(mode.titleRes))
    }
}

@Composable
private fun addNewUserListItem(
    context: Context,
    expanded: MutableState<Boolean>,
    onAddNew: (() -> Unit)?
) {
    HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
    ListItemPd(
        modifier = Modifier.height(60.dp).clickable {
            onAddNewUserClicked(expanded, onAddNew)
        },
        icon = painterResource(R.drawable.ic_add),
        iconTint = MaterialTheme.colorScheme.onBackground,
        horizontalPadding = 0.dp
    ) {
        Text400(text = context.getString(R.string.add_new_user))
    }
}

/**
 * Collapses the list first. It then changes the selection only by writing the user's id into
 * selectedLocalUserId; selectedLocalUser is not written here but read back from the view model.
 * The write is skipped when this user is already the selected one.
 */
private fun onLocalUserClicked(
    expanded: MutableState<Boolean>,
    userViewModel: UserViewModel,
    body: UserBody
) {
    expanded.value = false
    if (userViewModel.selectedLocalUser.value != body) {
        userViewModel.selectedLocalUserId.value = body.id
    }
}

private fun onEditUserClicked(
    expanded: MutableState<Boolean>,
    onEditUser: ((UserBody) -> Unit)?,
    body: UserBody
) {
    // The list is closed even when no edit callback is supplied.
    expanded.value = false
    onEditUser?.invoke(body)
}

private fun onWeighingModeSelected(
    expanded: MutableState<Boolean>,
    onWeighingMode: (WeighingMode) -> Unit,
    mode: WeighingMode
) {
    // onWeighingMode is non-null here, because its rows are only composed when a callback exists.
    expanded.value = false
    onWeighingMode(mode)
}

private fun onAddNewUserClicked(
    expanded: MutableState<Boolean>,
    onAddNew: (() -> Unit)?
) {
    // The list is closed whether or not onAddNew is present, then the callback runs if given.
    expanded.value = false
    onAddNew?.invoke()
}
