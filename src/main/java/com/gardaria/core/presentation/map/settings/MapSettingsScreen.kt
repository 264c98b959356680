/*
 * Shows a scrollable map settings screen where the user picks a map cleaner icon from one row of
 * tiles and a map theme from one row of colour circles, both listed from their enum entries.
 * Selections go to the view model through setMapCleanerIcon and setMapTheme, and its two state
 * flows feed back in to draw the selection marks. Local focus state lets keyboard or remote focus
 * highlight one tile across both rows. A disposable effect keyed on both selections calls the
 * model's two update methods whenever either selection changes and when the screen leaves
 * composition.
 */
package com.gardaria.core.presentation.map.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.gardaria.core.R
import com.gardaria.core.application.map.settings.MapSettingsViewModel
import com.gardaria.core.presentation.map.drawing.MapCleanerIcon
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.gardaria.core.presentation.map.drawing.colorScheme
import com.gardaria.core.presentation.map.drawing.iconRes

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapSettingsScreen(
    onBack: (() -> Unit)? = null,
    model: MapSettingsViewModel = hiltViewModel()
) {
    // Screen width in dp as a float, so tile sizes can be worked out in dp before being turned
    // back into Dp values.
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    val cleanerIconSize = 64f
    val padding = 8f
    val cleanerIcons = MapCleanerIcon.entries
    val selectedCleanerIcon by model.selectedCleanerIcon.collectAsState()
    val mapThemes = MapTheme.entries
    val selectedMapTheme by model.selectedMapTheme.collectAsState()

    val cleanerIconFocus = remember { mutableStateOf<MapCleanerIcon?>(null) }
    val mapThemeFocus = remember { mutableStateOf<MapTheme?>(null) }

    // Each icon tile gets an equal share of the width minus 8dp of side margin, capped at 64, then
    // shrunk by 8 to leave room for the tile's own 4dp padding on each side. For example, 4
    // entries on a 360dp screen give (360 - 16) / 4 = 86, which is capped to 64, so tiles are
    // 56dp. 8 entries on a 320dp screen give 38, so tiles are 30dp.
    val cleanerIconsSize = (screenWidth - padding * 2) / cleanerIcons.size
    val iconSize = (if (cleanerIconsSize > cleanerIconSize) cleanerIconSize else cleanerIconsSize) - padding

    // Uses the same sizing as the icon row, including the 64 cap, but divides by the number of map
    // themes.
    val themeSize = (screenWidth - padding * 2) / mapThemes.size
    val colorSize = (if (themeSize > cleanerIconSize) cleanerIconSize else themeSize) - padding

    val scrollState = rememberScrollState()

    // Plain local copies of the two selections serve as effect keys, so a change to either one
    // restarts the effect below.
    val selectTheme = selectedMapTheme
    val selectIcon = selectedCleanerIcon

    // Persist the chosen theme and icon whenever the selection changes or the screen leaves
    DisposableEffect(selectTheme, selectIcon) {
        // onDispose runs both when a key changes and when the screen leaves composition. Either
        // path calls both update methods, with no arguments, even if only one selection changed.
        onDispose {
            model.updateMapTheme()
            model.updateCleanerIcon()
        }
    }

    Scaffold(
        modifier = Modifier,
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.map_settings)) },
                navigationIcon = {
                    if (onBack != null) {
                        // The back arrow is only shown when a callback is supplied. Without one,
                        // the navigation slot stays empty.
                        IconButton(onClick = onBack) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                    titleContentColor = MaterialTheme.colorScheme.onBackground,
                    actionIconContentColor = MaterialTheme.colorScheme.onBackground
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPaddings ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddings)
                .verticalScroll(scrollState, true),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.icon),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.headlineSmall
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // Selection sets the colour (secondary) ahead of focus (primary), while focus
                // alone sets the width. A selected and focused tile gets a 4dp secondary border, a
                // selected tile alone gets 1dp secondary, a focused tile alone gets 4dp primary,
                // and any other tile gets an invisible 1dp border.
                cleanerIcons.forEach { icon ->
                    val borderColor = if (selectedCleanerIcon == icon) MaterialTheme.colorScheme.secondary
                    else if (cleanerIconFocus.value == icon) MaterialTheme.colorScheme.primary
                    else Color.Transparent

                    val rowModifier = Modifier
                        .padding(horizontal = 4.dp)
                        .width(iconSize.dp)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(20))
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                // Clearing the theme focus here, and the icon focus in the theme
                                // row, means at most one item across both rows is drawn as
                                // focused.
                                cleanerIconFocus.value = icon
                                mapThemeFocus.value = null
                            }
                        }
                        .border(
                            width = if (cleanerIconFocus.value == icon) 4.dp else 1.dp,
                            color = borderColor,
                            shape = RoundedCornerShape(20)
                        )

                    Box(modifier = rowModifier) {
                        // The full-size inner box is the click target. Tapping it only tells the
                        // model the new icon, and the border changes once selectedCleanerIcon
                        // emits the new value.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable { model.setMapCleanerIcon(icon) }
                        ) {
                            Image(
                                painter = painterResource(id = icon.iconRes),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(8.dp)
                                    .fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }
            }
            Text(
                text = stringResource(R.string.color),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.headlineSmall
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // Unlike the icon row, a theme circle's border shows only focus. Its selection is
                // shown by the check mark drawn inside it.
                mapThemes.forEach { themeName ->
                    val focused = (mapThemeFocus.value == themeName)

                    // The theme's colour scheme supplies previewColor, which fills the circle as
                    // its background.
                    val scheme = themeName.colorScheme

                    val rowModifier = Modifier
                        .padding(horizontal = 4.dp)
                        .width(colorSize.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape)
                        .border(
                            width = if (focused) 4.dp else 0.dp,
                            color = if (focused) MaterialTheme.colorScheme.primary else Color.Transparent,
                            shape = CircleShape
                        )
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                // This mirrors the icon row's focus handler with the roles
                                // swapped, so moving focus into this row removes the icon
                                // highlight.
                                cleanerIconFocus.value = null
                                mapThemeFocus.value = themeName
                            }
                        }
                        .background(scheme.previewColor)

                    Box(modifier = rowModifier) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable {
                                    // Sets the theme in the model only. The check mark moves when
                                    // selectedMapTheme emits, and the change also restarts the
                                    // effect above, which saves the settings.
                                    model.setMapTheme(themeName)
                                }
                        ) {
                            // Only the theme equal to the current selection draws a white check,
                            // inset by 8dp, on top of its preview colour.
                            if (selectedMapTheme == themeName) {
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(8.dp),
                                    tint = Color.White
                                )
                            }
                        }
                    }
                }
            }
            // Bottom space that matches the 16dp spacer at the top of the column.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
