/*
 * Card-style list building blocks for Compose settings screens: a switch row, a radio row, a
 * navigation row and a plain button row, together with the outlined card that holds them. CardList
 * wraps its content in an OutlinedTileCard, and the rows are meant to be placed inside that
 * column. CardNavigateItem is a thin preset over CardButtonItem. The switch row keeps a local copy
 * of its checked value so the toggle shows at once. The card tracks its own focus to draw a
 * highlight border.
 */
package com.gardaria.core.widgets.layouts

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.gardaria.core.R
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.core.style.borderBrush
import com.gardaria.core.presentation.widgets.text.Text400

/**
 * A labelled row with a trailing Switch; clicking the row and clicking the switch both flip the
 * same local state and report the new value.
 */
@Composable
fun CardSwitchItem(
    modifier: Modifier = Modifier,
    headlineText: String,
    supportingText: String? = null,
    checked: Boolean = false,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    // Keyed on checked, so the local copy is rebuilt whenever the caller passes a new value. For
    // example, the caller passes false and the user taps, so local becomes true; if the caller
    // then passes true, the remember block restarts from true.
    val checkedState = remember(checked) { mutableStateOf(checked) }

    // Clicking the whole item toggles the switch while it is enabled
    val toggleSwitch: () -> Unit = remember(enabled, checkedState, onCheckedChange) {
        {
            // A disabled row ignores clicks, so neither the local state nor the caller sees a
            // change.
            if (enabled) {
                checkedState.value = !checkedState.value
                // The callback gets the value after the flip, so a row click starting from false
                // reports true.
                onCheckedChange(checkedState.value)
            }
        }
    }

    ListItem(
        headlineContent = { Text(headlineText) },
        modifier = modifier.clickable(onClick = toggleSwitch),
        overlineContent = {
            if (supportingText != null) {
                Text(supportingText)
            }
        },
        trailingContent = {
            Switch(
                checked = checkedState.value,
                onCheckedChange = remember(checkedState, onCheckedChange) {
                    { _: Boolean ->
                        checkedState.value = !checkedState.value
                        onCheckedChange(checkedState.value)
                    }
                },
                enabled = enabled
            )
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

/**
 * A labelled row with a trailing RadioButton; the selected state comes entirely from the caller
 * and is never held locally.
 */
@Composable
fun CardRadioButtonItem(
    modifier: Modifier = Modifier,
    headlineText: String,
    supportingText: String? = null,
    selected: Boolean = false,
    enabled: Boolean = true,
    onSelectedClick: () -> Unit
) {
    // Clicking the whole item selects it while it is enabled
    val handleClick: () -> Unit = remember(onSelectedClick, enabled) {
        {
            // The row click is gated on enabled here, while the RadioButton relies on its own
            // enabled flag for the same effect.
            if (enabled) {
                onSelectedClick()
            }
        }
    }

    ListItem(
        headlineContent = { Text(headlineText) },
        modifier = modifier.clickable(onClick = handleClick),
        overlineContent = {
            if (supportingText != null) {
                Text(supportingText)
            }
        },
        trailingContent = {
            RadioButton(selected = selected, onClick = onSelectedClick, enabled = enabled)
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
}

/**
 * A CardButtonItem preset with a forward-arrow trailing icon by default, plus an optional divider
 * above it.
 */
@Composable
fun CardNavigateItem(
    title: String,
    icon: Painter = painterResource(R.drawable.ic_arrow_navigate_forward),
    leadingIcon: Painter? = null,
    leadingIconVector: ImageVector? = null,
    iconTint: Color? = null,
    showDivider: Boolean = false,
    modifier: Modifier = Modifier,
    navigate: () -> Unit
) {
    // The divider is emitted as a sibling before the row, so it lands in whatever layout the
    // caller is composing into.
    if (showDivider) {
        HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
    }

    // Remembered per navigate, so the click lambda keeps the same identity across recompositions
    // until navigate itself changes.
    val onClickAction = remember(navigate) { { navigate() } }

    CardButtonItem(
        modifier = modifier,
        headlineText = title,
        trailingIcon = icon,
        leadingIcon = leadingIcon,
        leadingIconVector = leadingIconVector,
        iconTint = iconTint,
        contentColor = MaterialTheme.colorScheme.onBackground,
        onClick = onClickAction
    )
}

@Composable
fun CardList(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    horizontalPadding: Dp = 15.dp,
    verticalPadding: Dp = 0.dp,
    contentHorizontalPadding: Dp = 20.dp,
    contentVerticalPadding: Dp = 22.dp,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // Without a click handler the card is not clickable
    val safeOnClick = onClick ?: remember<() -> Unit> { { } }

    // The padding comes before clickable, so the touch area matches the card and not the outer
    // margin. When onClick is null, clickable is disabled and the no-op lambda only fills the
    // required parameter. With the defaults, content sits 15dp outside plus 20dp inside, so it
    // starts 35dp from the parent's edges.
    OutlinedTileCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = verticalPadding)
            .clickable(enabled = onClick != null, onClick = safeOnClick),
        shadowElevation = 10.dp
    ) {
        // Inner padding separates the rows from the card border; the defaults are 20dp horizontal
        // and 22dp vertical.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = contentHorizontalPadding, vertical = contentVerticalPadding),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            content()
        }
    }
}

/**
 * A clickable row with optional leading and trailing icons, each given as either a Painter or an
 * ImageVector.
 */
@Composable
fun CardButtonItem(
    modifier: Modifier = Modifier,
    headlineText: String,
    trailingIcon: Painter? = null,
    trailingIconVector: ImageVector? = null,
    leadingIcon: Painter? = null,
    leadingIconVector: ImageVector? = null,
    iconTint: Color? = null,
    contentColor: Color = LocalContentColor.current,
    onClick: () -> Unit
) {
    // Less start padding when a leading painter is shown
    val startPadding = if (leadingIcon == null) 16.dp else 8.dp
    // The click is attached to the caller's modifier, so any modifiers the caller supplies come
    // before it in the chain.
    val clickableModifier = modifier.clickable(onClick = onClick)
    // A Painter takes precedence over a vector. rememberVectorPainter is only called when the
    // painter is null and a vector is given.
    val leadingPainter = leadingIcon ?: leadingIconVector?.let { rememberVectorPainter(it) }
    val trailingPainter = trailingIcon ?: trailingIconVector?.let { rememberVectorPainter(it) }

    ListItemPd(
        clickableModifier,
        leadingPainter,
        trailingPainter,
        iconTint,
        horizontalPadding = startPadding,
        contentColor = MaterialTheme.colorScheme.onBackground
    ) {
        Text400(headlineText)
    }
}

/**
 * An outlined, elevated card Surface that lays out its content in a Column and can be made
 * clickable.
 */
@Composable
fun OutlinedTileCard(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    contentPadding: Dp = 0.dp,
    shape: Shape = RoundedCornerShape(20.dp),
    border: BorderStroke = BorderStroke(1.dp, borderBrush),
    containerColor: Color = ExtendedColorScheme.background,
    onClick: (() -> Unit)? = null,
    shadowElevation: Dp = 2.dp,
    highlightFocus: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Each card instance keeps its own focus flag, which the focus listener below updates.
    var focused by remember { mutableStateOf(false) }

    val cardModifier = modifier
        .onFocusChanged { focusState -> focused = focusState.isFocused }

    // A thicker translucent border marks the focused card when highlighting is on
    val cardBorder = if (focused && highlightFocus) {
        // 3dp wide, drawn in onBackground at 30% alpha in place of the given border.
        BorderStroke(3.dp, MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f))
    } else {
        border
    }

    // Material3 Surface has a separate overload that takes onClick, so only this branch makes the
    // card itself clickable. The Column inside is the same in both branches.
    if (onClick != null) {
        Surface(
            onClick = onClick,
            modifier = cardModifier,
            shape = shape,
            color = containerColor,
            shadowElevation = shadowElevation,
            border = cardBorder
        ) {
            Column(
                modifier = Modifier.padding(contentPadding),
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment
            ) {
                content()
            }
        }
    } else {
        // With no onClick this Surface takes no clicks itself, but a clickable in the caller's
        // modifier, as CardList passes, still applies.
        Surface(
            modifier = cardModifier,
            shape = shape,
            color = containerColor,
            shadowElevation = shadowElevation,
            border = cardBorder
        ) {
            Column(
                modifier = Modifier.padding(contentPadding),
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment
            ) {
                content()
            }
        }
    }
}
