/*
 * Draws a small clickable icon from whichever image source the caller passes, turning that source
 * into a Painter for a 36dp icon button. Sources are checked in a fixed order and cached with
 * remember, so recomposition does not rebuild them. When every source is null, nothing is emitted.
 * The icon keeps its requested size and tint inside the fixed button box.
 */
package com.gardaria.core.widgets.buttons

import android.graphics.Bitmap
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.utils.ImageUtils

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SmallIconButton(
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    painterHolder: ImageVector? = null,
    bitmap: Bitmap? = null,
    painter: ImageBitmap? = null,
    pathData: String? = null,
    contentDescription: String? = null,
    iconRes: Int? = null,
    iconSize: Dp = 24.dp,
    tint: Color = MaterialTheme.colorScheme.onBackground,
    onClick: () -> Unit,
) {
    // Only the path-data and resource branches use this, because they build Android drawables.
    val context = getCurrentContext()

    // The first non-null source wins; without any source nothing is drawn
    val icon = when {
        // This refers to the parameter, since the local of the same name is not assigned yet.
        icon != null -> icon
        painterHolder != null -> rememberVectorPainter(painterHolder)
        // Keyed on the Bitmap instance, so the wrapper is rebuilt only when a different bitmap is
        // passed.
        bitmap != null -> remember(bitmap) { BitmapPainter(bitmap.asImageBitmap()) }
        painter != null -> remember(painter) { BitmapPainter(painter) }
        pathData != null -> rememberDrawablePainter(ImageUtils.getVectorDrawableFromPathData(context, pathData))
        // ContextCompat.getDrawable throws Resources.NotFoundException for an unknown resource id.
        iconRes != null -> rememberDrawablePainter(ContextCompat.getDrawable(context, iconRes))
        else -> return
    }

    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        IconButton(
            onClick = onClick,
            modifier = modifier.size(36.dp)
        ) {
            // The tint also recolors bitmap sources, and Color.Unspecified leaves them untouched.
            // An iconSize above 36dp is clamped to the button box.
            Icon(
                painter = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(iconSize),
                tint = tint
            )
        }
    }
}
