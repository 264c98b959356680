/*
 * Builds tappable header rows that flip an expanded flag on click and show extra content beneath
 * while it is set. ExpandableItem lays out through ListItemPd and can take its state from the
 * caller, while ExpandableListItem uses Material3 ListItem with private state. Both draw the arrow
 * with ExpandArrowIcon, whose picture follows the same flag.
 */
package com.gardaria.core.widgets.layouts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.gardaria.core.R

/**
 * Shows the header row, then leadingContent at all times, then trailingContent only while the
 * state is true and the item is enabled.
 */
@Composable
fun ExpandableItem(modifier: Modifier = Modifier,
	headlineContent: @Composable () -> Unit,
	expanded: Boolean = false,
	enabled: Boolean = true,
	selected: Boolean = false,
	expandedState: MutableState<Boolean> = remember { mutableStateOf(expanded) },
	leadingContent: (@Composable () -> Unit)? = null, trailingContent: (@Composable () -> Unit)? = null,
) {
	// The expanded parameter only seeds the state on first composition; later changes to it from the
	// caller are ignored. A caller that passes expandedState can also close the item itself.
	val expanded = expandedState
	val colorScheme: ColorScheme = MaterialTheme.colorScheme
	// Disabled items show the arrow at half opacity
	val arrowTint: Color = if (enabled) colorScheme.onBackground else colorScheme.onBackground.copy(alpha = 0.5f)
	
	// A selected item passes null here because its arrow is drawn beside the headline instead.
	val supportContent: (@Composable () -> Unit)? = if (selected) null else ({
		ExpandArrowIcon(arrowTint, expanded.value)
	})
	Column(modifier) {
		// Keyed on enabled so the lambda is rebuilt when enabled flips; a disabled item ignores
		// clicks and keeps its current state.
		val onClick = remember(enabled) { { if (enabled) expanded.value = !expanded.value } }
		ListItemPd(
			modifier = Modifier.clickable(onClick = onClick).padding(end = 4.dp).fillMaxWidth(),
			verticalPadding = 12.dp,
			contentColor = colorScheme.onBackground,
			horizontalArrangement = if (selected) Arrangement.Center else Arrangement.Start,
			trailingContent = supportContent
		) {
			headlineContent()
			// When selected, the arrow sits next to the headline instead of in the trailing slot
			if (selected) {
				ExpandArrowIcon(arrowTint, expanded.value)
			}
		}
		leadingContent?.invoke()
		// Disabling hides this content but leaves the state unchanged, so an item that was open
		// shows it again once re-enabled.
		if (expanded.value && trailingContent != null && enabled) {
			trailingContent()
		}
	}
}

@Composable
fun ExpandArrowIcon(tint: Color, expanded: Boolean) {
	// The null content description gives the icon no accessibility label.
	Icon(
		 if (expanded) { painterResource(R.drawable.ic_arrow_expanded) }
		 else { painterResource(R.drawable.ic_arrow_expand) }, null,
		modifier = Modifier.padding(start = 4.dp),
		tint = tint
	)
}

/**
 * Here selected gates the toggle and the arrow, and enabled only moves the arrow. With the
 * defaults enabled = false and selected = true, a click toggles the state and the arrow sits in
 * the trailing slot.
 */
@ExperimentalMaterial3Api
@Composable
fun ExpandableListItem(
	modifier: Modifier = Modifier,
	headlineContent: @Composable () -> Unit,
	supportingContent: (@Composable () -> Unit)? = null,
	leadingContent: (@Composable () -> Unit)? = null,
	trailingContent: (@Composable () -> Unit)? = null,
	colors: ListItemColors = ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.background),
	tonalElevation: Dp = ListItemDefaults.Elevation,
	shadowElevation: Dp = ListItemDefaults.Elevation,
	expanded: Boolean = false,
	tint: Color = MaterialTheme.colorScheme.onBackground,
	enabled: Boolean = false,
	selected: Boolean = true,
	headerContent: (@Composable () -> Unit)? = null,
	footerContent: (@Composable () -> Unit)? = null
) {
	// Remembered without a key, so only the first value of expanded counts and the caller cannot
	// set the state later.
	val expanded = remember { mutableStateOf(expanded) }
	
	Column {
		val onClick = remember(selected) { { if (selected) expanded.value = !expanded.value } }
		// supportingContent fills the overline, leadingContent the supporting line and
		// trailingContent the leading slot, while the trailing slot holds only the arrow.
		ListItem(
			headlineContent = {
				// With enabled set, the arrow is drawn inside the headline row
				if (enabled) {
					Row(
						Modifier.fillMaxWidth(),
						horizontalArrangement = Arrangement.Center,
						verticalAlignment = Alignment.CenterVertically
					) {
						headlineContent()
						if (selected) ExpandArrowIcon(tint, expanded.value)
					}
				} else {
					headlineContent()
				}
			},
			modifier = modifier.clickable(onClick = onClick),
			overlineContent = supportingContent,
			supportingContent = leadingContent,
			leadingContent = trailingContent,
			trailingContent = {
				if (!enabled && selected) ExpandArrowIcon(tint, expanded.value)
			},
			colors = colors,
			tonalElevation = tonalElevation,
			shadowElevation = shadowElevation
		)
		headerContent?.invoke()
		// headerContent shows regardless of state; the footer needs the state set, a footer given
		// and selected true.
		if (expanded.value && footerContent != null && selected){ footerContent() }
	}
}
