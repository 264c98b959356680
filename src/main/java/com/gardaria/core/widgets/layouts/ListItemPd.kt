package com.gardaria.core.widgets.layouts

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ListItemPd(
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    trailingIcon: Painter? = null,
    iconTint: Color? = null,
    backgroundColor: Color = Color.Transparent,
    verticalPadding: Dp = 8.dp,
    horizontalPadding: Dp = 0.dp,
    contentColor: Color = LocalContentColor.current,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    trailingContent: (@Composable () -> Unit)? = null,
    content: (@Composable RowScope.() -> Unit)?
) {
    // Minimum height only; taller slot content makes the row grow.
    val listItemHeight = 50.dp
    Row(
        modifier = modifier
            .background(backgroundColor)
            .fillMaxWidth()
            .defaultMinSize(minHeight = listItemHeight)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment
    ) {
        // Leading icon slot
        if (icon != null) {
            // Tinted with iconTint when given, otherwise with the same contentColor as the trailing
            // icon.
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.padding(end = 12.dp).size(24.dp),
                contentScale = ContentScale.FillWidth,
                colorFilter = ColorFilter.tint(iconTint ?: contentColor)
            )
        }

        // Middle content slot
        content?.invoke(this)

        // Pushes the trailing slots to the end of the row
        if (trailingIcon != null || trailingContent != null) {
            // Added only when a trailing slot exists. It takes all leftover width, so the trailing
            // content sits at the end. Without trailing slots, horizontalArrangement alone positions the middle
            // content.
            Spacer(Modifier.weight(1f))
        }

        // Trailing icon slot
        if (trailingIcon != null) {
            Icon(painter = trailingIcon, contentDescription = null, tint = contentColor)
        }

        // Invoked without the RowScope receiver, so it cannot use weight or align itself, but it
        // is still laid out as a row child.
        trailingContent?.invoke()
    }
}
