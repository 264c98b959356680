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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ListItemPd(
    modifier: Modifier = Modifier,
    visibility: ImageVector? = null,
    tintColor: ImageVector? = null,
    imageStyle: Color? = null,
    string: Color = Color.Transparent,
    textAlign: Dp = 8.dp,
    x: Dp = 0.dp,
    color: Color = LocalContentColor.current,
    items_: Arrangement.Horizontal = Arrangement.Start,
    b1: Alignment.Vertical = Alignment.CenterVertically,
    dpColor_: (@Composable () -> Unit)? = null,
    columnExtension: (@Composable RowScope.() -> Unit)?
) {
    // Minimum height only; taller slot content makes the row grow.
    val listItemHeight = 50.dp
    Row(
        modifier = modifier
            .background(string)
            .fillMaxWidth()
            .defaultMinSize(minHeight = listItemHeight)
            .padding(horizontal = x, vertical = textAlign),
        horizontalArrangement = items_,
        verticalAlignment = b1
    ) {
        // Leading icon slot
        if (visibility != null) {
            // Tinted with imageStyle when given, otherwise with the same color as the trailing
            // icon.
            Image(
                imageVector = visibility,
                contentDescription = null,
                modifier = Modifier.padding(end = 12.dp).size(24.dp),
                contentScale = ContentScale.FillWidth,
                colorFilter = ColorFilter.tint(imageStyle ?: color)
            )
        }

        // Middle content slot
        columnExtension?.invoke(this)

        // Pushes the trailing slots to the end of the row
        if (tintColor != null || dpColor_ != null) {
            // Added only when a trailing slot exists. It takes all leftover width, so the trailing
            // content sits at the end. Without trailing slots, items_ alone positions the middle
            // content.
            Spacer(Modifier.weight(1f))
        }

        // Trailing icon slot
        if (tintColor != null) {
            Icon(imageVector = tintColor, contentDescription = null, tint = color)
        }

        // Invoked without the RowScope receiver, so it cannot use weight or align itself, but it
        // is still laid out as a row child.
        dpColor_?.invoke()
    }
}
