/*
 * Holds the pieces of composable content used by the UI test settings screen: text labels, icons
 * and search-bar slots. Each label composable looks up a string resource through j_2.q and draws
 * it with Text400. Each icon composable passes a vector to N1_2.c with null as the second
 * argument. The three-dots vector is built lazily and kept for later calls. The three search-bar
 * slot functions take a ColumnScope and draw nothing.
 */
package com.ixleto.iot.presentation.debug.uitest

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text400
import o3.M_2
import o3.j_2
import app.compose.theme.N1_2

/**
 * Built on first access and then reused; a 24 by 24 dp icon on a 24 by 24 viewport.
 */
internal val moreVertIcon: ImageVector by lazy {
    ImageVector.Builder(
        name = "Filled.MoreVert",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        // The path is filled with opaque black.
        path(
            fill = SolidColor(Color(0xFF000000)),
        ) {
            // Four curves through (12,8), (14,6), (12,4) and (10,6) form a circle of radius 2
            // centred at (12,6).
            moveTo(12.0f, 8.0f)
            curveTo(13.1f, 8.0f, 14.0f, 7.1f, 14.0f, 6.0f)
            curveTo(14.0f, 4.9f, 13.1f, 4.0f, 12.0f, 4.0f)
            curveTo(10.9f, 4.0f, 10.0f, 4.9f, 10.0f, 6.0f)
            curveTo(10.0f, 7.1f, 10.9f, 8.0f, 12.0f, 8.0f)
            close()
            // The same shape, centred at (12,12) and drawn in the opposite direction.
            moveTo(12.0f, 10.0f)
            curveTo(10.9f, 10.0f, 10.0f, 10.9f, 10.0f, 12.0f)
            curveTo(10.0f, 13.1f, 10.9f, 14.0f, 12.0f, 14.0f)
            curveTo(13.1f, 14.0f, 14.0f, 13.1f, 14.0f, 12.0f)
            curveTo(14.0f, 10.9f, 13.1f, 10.0f, 12.0f, 10.0f)
            close()
            // The same shape again, centred at (12,18), giving three vertically stacked dots.
            moveTo(12.0f, 16.0f)
            curveTo(10.9f, 16.0f, 10.0f, 16.9f, 10.0f, 18.0f)
            curveTo(10.0f, 19.1f, 10.9f, 20.0f, 12.0f, 20.0f)
            curveTo(13.1f, 20.0f, 14.0f, 19.1f, 14.0f, 18.0f)
            curveTo(14.0f, 16.9f, 13.1f, 16.0f, 12.0f, 16.0f)
            close()
        }
    }.build()
}

@Composable
public fun deviceSearchingText() {
    Text400(text = j_2.q(R.string.device_searching))
}

@Composable
public fun startText() {
    Text400(text = j_2.q(R.string.start))
}

/**
 * The body is empty, so this slot adds nothing to the column.
 */
@Composable
public fun renderSearchBarPlaceholder(s: ColumnScope) {
}

@Composable
public fun saveText() {
    Text400(text = j_2.q(R.string.save))
}

@Composable
public fun renderBackIcon() {
    // Back, close and refresh all pass the vector returned by M_2.j().
    N1_2.c(M_2.j(), null)
}

@Composable
public fun renderMoreVertIcon() {
    N1_2.c(moreVertIcon, null)
}

@Composable
public fun searchLabel() {
    Text400(text = j_2.q(R.string.search))
}

@Composable
public fun searchPlaceholderText() {
    // Uses the same search string resource as searchLabel.
    Text400(text = j_2.q(R.string.search))
}

@Composable
public fun renderCloseIcon() {
    N1_2.c(M_2.j(), null)
}

@Composable
public fun renderSearchBarContent(s: ColumnScope) {
}

@Composable
public fun renderRefreshIcon() {
    N1_2.c(M_2.j(), null)
}

@Composable
public fun renderSearchBarLeading(s: ColumnScope) {
}
