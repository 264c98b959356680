package com.gardaria.core.presentation.map

import androidx.compose.foundation.layout.RowScope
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
import o3.D_2
import o3.M_2

// Stateless composable content shared by the map screen: titles, button labels and tool icons.

internal val topBarTitle: @Composable () -> Unit = {
    Text(
        stringResource(R.string.map),
        color = Color.Black,
        fontWeight = FontWeight(700),
        style = TextStyle(fontSize = 16.sp)
    )
}

/**
 * Top-bar icons pass tint Color.Black, so they stay black whatever content color the surrounding
 * bar provides. Icons without a tint use the Icon default, the current LocalContentColor.
 * contentDescription is null, so accessibility services skip them; the bar's title or nearby text
 * has to carry the meaning.
 */
internal val topBarBackIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_arrow_navigate_back), contentDescription = null, tint = Color.Black)
}

internal val topBarSettingsIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_settings), contentDescription = null, tint = Color.Black)
}

/**
 * Button labels take a RowScope receiver, so they only fit slots whose content lambda runs inside
 * a Row, such as a Material3 button's content.
 */
internal val invalidContourDeleteLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
}

internal val invalidContourCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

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

/**
 * Unlike emptyContent, this still emits a Text node, just with no characters, so the slot is
 * filled rather than left empty.
 */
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

/**
 * Same as roomNameEmptyLabel: an empty Text node, not an absent slot.
 */
internal val roomSettingsEmptyText: @Composable () -> Unit = {
    Text("")
}

/**
 * Emits nothing, for a slot that must be supplied but should draw nothing.
 */
internal val emptyContent: @Composable () -> Unit = {
}

/**
 * Editor texts have no RowScope receiver, so they fit plain () -> Unit slots. They take their
 * color from the theme's color scheme instead of inheriting the content color of the enclosing
 * container.
 */
internal val editorCancelText: @Composable () -> Unit = {
    Text(stringResource(R.string.cancel), color = MaterialTheme.colorScheme.o)
}

internal val editorSaveText: @Composable () -> Unit = {
    Text(stringResource(R.string.save), color = MaterialTheme.colorScheme.o)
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
    Icon(M_2.h(), contentDescription = null)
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
    Icon(D_2.m(), contentDescription = null)
}

// Shows the settings icon when the flag is set, otherwise the close icon.
internal val settingsToggleIcon: @Composable (Boolean) -> Unit = { showSettings ->
    if (showSettings) {
        // True shows the settings icon and false shows the close icon. Callers must pass the flag
        // with this polarity.
        Icon(Icons.Outlined.Settings, contentDescription = null)
    } else {
        Icon(Icons.Outlined.Close, contentDescription = null)
    }
}

/**
 * Tool icons set no tint, so they follow the content color of whatever container hosts them. This
 * lets selected or disabled states recolor them.
 */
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

/**
 * Standard Material icon vectors sit next to app drawables in the tool set. Both are rendered
 * through Icon with the same default sizing.
 */
internal val deleteToolIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Delete, contentDescription = null)
}

internal val toolMenuIcon: @Composable () -> Unit = {
    Icon(D_2.m(), contentDescription = null)
}

internal val buildToolIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Build, contentDescription = null)
}

internal val objectMenuIcon: @Composable () -> Unit = {
    Icon(D_2.m(), contentDescription = null)
}

internal val addToolIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Add, contentDescription = null)
}

internal val furnitureEditorToolIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_map_furniture_editor), contentDescription = null)
}
