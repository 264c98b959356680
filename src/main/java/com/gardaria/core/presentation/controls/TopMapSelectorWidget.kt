/*
 * Shows the name of the map being viewed at the top of the screen and, when tapped, opens a
 * centered dropdown for switching maps. Four flows from MapViewModel are read as Compose state,
 * and nothing is drawn until the current map id is known. Choosing a row passes its id to
 * actionSelectPreview, while a saved row's edit button hands the id and name to the caller's
 * handleMapEdit. Every route closes the menu through the shared expanded flag.
 */
package com.gardaria.core.presentation.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.gardaria.core.R
import com.gardaria.core.application.map.MapViewModel
import kotlin.math.min

@Composable
fun TopMapSelectorWidget(mapViewModel: MapViewModel, handleMapEdit: (Long, String) -> Unit) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.toFloat()
    // The menu is the screen width minus 20dp, capped at 350dp: a 400dp screen gives 350, while a
    // 320dp screen gives 300.
    val menuWidth = min(screenWidth - 20, 350f)
    // Half the width left beside the menu becomes the x offset, so (400 - 350) / 2 = 25dp on a
    // 400dp screen and 10dp on a 320dp one.
    val menuOffsetX = (screenWidth - menuWidth) / 2

    // The row click opens the menu, while dismissal, each item click and the edit button close it.
    var expanded by remember { mutableStateOf(false) }

    val mapStr = stringResource(R.string.map)
    val unsavedMapStr = stringResource(R.string.unsaved_map)

    val userDeviceItemState = mapViewModel.userDeviceItem.collectAsState()
    // The null initial value keeps "not loaded yet" apart from an empty list; until it loads, no
    // saved rows appear and the current map counts as unsaved.
    val savedMapIdsState = mapViewModel.savedMapIds.collectAsState(initial = null)
    val currentMapIdState = mapViewModel.currentMapId.collectAsState(initial = null)
    val selectedMapIdState = mapViewModel.selectedMapId.collectAsState(initial = null)
    val currentMapId = currentMapIdState.value
    val userDeviceItem = userDeviceItemState.value
    val savedMapIds = savedMapIdsState.value
    // Returning here, before any layout, means the widget renders nothing while the current map id
    // is still null.
    if (currentMapId == null) return

    // A missing device item or location map yields an empty map, so every name falls back to the
    // generic label plus id.
    val locations = userDeviceItem?.userDevice?.mapLocations ?: mapOf()
    // Keyed on the plain values it captures, the derived name also recomputes when one of the
    // State values read inside it changes.
    val selectedMapName by remember(locations, mapStr, unsavedMapStr) {
        derivedStateOf {
            // The previewed map wins over the current one
            val idToShow = selectedMapIdState.value ?: currentMapIdState.value
            // A saved id uses its stored name unless that name is empty, then the map label plus
            // id; any id not in the saved list, or any id while that list is null, gets the
            // unsaved label. For example, saved id 7 with a blank name shows the map label
            // followed by 7.
            if (savedMapIdsState.value?.contains(idToShow) == true) {
                locations[idToShow]?.name?.takeIf { it.isNotEmpty() } ?: "$mapStr $idToShow"
            } else {
                "$unsavedMapStr $idToShow"
            }
        }
    }
    val textColor = Color.Black
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {

        Row(
            modifier = Modifier
                .clickable { expanded = true }
                .padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = selectedMapName,
                modifier = Modifier
                    .padding(
                        start = 4.dp
                    ),
                color = textColor,
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow_drop_down),
                contentDescription = null,
                tint = textColor,
            )
        }

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(menuWidth.dp),
            offset = DpOffset(menuOffsetX.dp, 0.dp),
        ) {

            // 1) Current map that is not saved (preview) - first in list
            if (currentMapId != null && (savedMapIds == null || !savedMapIds.contains(currentMapId))) {
                val previewName = "$unsavedMapStr $currentMapId"
                // Tapping this entry passes the current map's own id to actionSelectPreview.
                DropdownMenuItem(
                    text = { MapMenuItemContent(text = previewName) },
                    onClick = {
                        expanded = false
                        mapViewModel.actionSelectPreview(currentMapId)
                    }
                )
            }

            // 2) Saved maps
            savedMapIds?.forEach { id ->
                val name = locations[id]?.name?.takeIf { it.isNotEmpty() } ?: "$mapStr $id"
                // Each saved id gets one row, named by the same rule as the header, with an edit
                // button as its trailing icon.
                DropdownMenuItem(
                    text = { mapPreviewItem(id, selectedMapIdState, currentMapIdState, name) },
                    onClick = {
                        expanded = false
                        mapViewModel.actionSelectPreview(id)
                    },
                    trailingIcon = { mapActionButton(handleMapEdit, id, name, { expanded = it }) }
                )
            }
        }
    }
}

/**
 * The check icon is drawn unconditionally, because this content is only used for the entry of the
 * current map.
 */
@Composable
private fun MapMenuItemContent(text: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text)
        Icon(
            painter = painterResource(R.drawable.ic_done),
            contentDescription = null
        )
    }
}

/**
 * The State objects themselves are passed in, so their values are read here while this row
 * composes.
 */
@Composable
private fun mapPreviewItem(
    id: Long,
    selectedMapIdState: State<Long?>,
    currentMapIdState: State<Long?>,
    name: String
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The eye icon marks a row that is being previewed without being current. With current 3
        // and selected 5, row 5 shows the eye and row 3 the check; with selected 3, row 3 shows
        // only the check.
        if (id == selectedMapIdState.value && id != currentMapIdState.value) {
            Icon(
                painter = painterResource(R.drawable.ic_baseline_visibility_24),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp)
            )
        }
        Text(text = name)
        if (currentMapIdState.value == id) {
            Icon(
                painter = painterResource(R.drawable.ic_done),
                contentDescription = null
            )
        }
    }
}

/**
 * A click first closes the menu through onExpandedChange(false), then passes this row's id and
 * display name to handleMapEdit.
 */
@Composable
private fun mapActionButton(
    handleMapEdit: ((Long, String) -> Unit),
    id: Long,
    name: String,
    onExpandedChange: (Boolean) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        IconButton(onClick = {
            onExpandedChange(false)
            handleMapEdit(id, name)
        }) {
            Icon(painterResource(R.drawable.ic_edit), contentDescription = null)
        }
    }
}
