/*
 * Lays out exactly four device shortcut buttons, either as a single row of fixed 45dp buttons or
 * as a 2x2 grid sized from the current widget height. Both layouts return without drawing anything
 * for any other shortcut count. Each button builds a Shortcut command action from the device mac
 * and the shortcut's deviceLayoutItem. It then hands the image url, the icon file uri, its size
 * and the enabled flag to WidgetAsyncCircleIconButton.
 */
package com.ixleto.iot.presentation.appwidget.widget

import android.content.res.Resources
import android.os.Build
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.LocalSize
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.width
import com.ixleto.iot.domain.appwidget.AppWidgetShortcutData
import com.ixleto.iot.presentation.appwidget.WidgetActionType
import com.ixleto.iot.presentation.appwidget.buildWidgetCommandAction
import com.ixleto.iot.presentation.appwidget.style.WidgetAsyncCircleIconButton
import com.ixleto.iot.presentation.appwidget.style.dimenResource

/**
 * Every button is preceded by an equally weighted spacer and one more follows the last button. The
 * five spacers share the free width evenly around the four buttons.
 */
@Composable
fun RowShortcuts(modifier: GlanceModifier, mac: String, shortcuts: List<AppWidgetShortcutData>, isEnabled: Boolean) {
    // Any count other than four, including an empty list, renders nothing at all.
    if (shortcuts.size != 4) return

    Row(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = GlanceModifier.defaultWeight())
        shortcuts.forEach { shortcut ->
            ShortcutButton(mac, shortcut, 45.dp, isEnabled)
            Spacer(modifier = GlanceModifier.defaultWeight())
        }
    }
}

@Composable
fun SquareShortcuts(modifier: GlanceModifier, mac: String, shortcuts: List<AppWidgetShortcutData>, isEnabled: Boolean) {
    if (shortcuts.size != 4) return
    val widgetSize = LocalSize.current
    // From Android 12 (S) onward the system inner radius dimension is read and divided by the
    // display density. Older releases use a fixed 8.
    val innerRadius = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        dimenResource(android.R.dimen.system_app_widget_inner_radius) / Resources.getSystem().displayMetrics.density
    } else {
        8f
    }
    // Two rows of buttons share the widget height, minus the spacer between them and the corner radius
    val size = (widgetSize.height - 8.dp - innerRadius.dp) / 2

    Column(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row {
            // Shortcuts 0 and 1 form the top row and 2 and 3 the bottom row. The size check above
            // guarantees that all four indices exist.
            ShortcutButton(mac, shortcuts[0], size, isEnabled)
            Spacer(modifier = GlanceModifier.width(8.dp))
            ShortcutButton(mac, shortcuts[1], size, isEnabled)
        }
        Spacer(modifier = GlanceModifier.height(8.dp))
        Row {
            ShortcutButton(mac, shortcuts[2], size, isEnabled)
            Spacer(modifier = GlanceModifier.width(8.dp))
            ShortcutButton(mac, shortcuts[3], size, isEnabled)
        }
    }
}
@Composable
private fun ShortcutButton(mac: String, shortcut: AppWidgetShortcutData, size: Dp, isEnabled: Boolean) {
    // The action carries the shortcut's deviceLayoutItem alongside the mac, so each button
    // triggers its own layout item.
    val action = buildWidgetCommandAction(mac, WidgetActionType.Shortcut, shortcut.deviceLayoutItem)

    var imageUrl = shortcut.image?.url
    // An empty url is turned into null, so the button only ever receives null or a non-empty url.
    if (imageUrl.isNullOrEmpty()) {
        imageUrl = null
    }
    // The icon file uri is passed alongside the url, and WidgetAsyncCircleIconButton receives
    // both.
    val imageUri: String? = shortcut.icon?.fileUri

    Log.d("ShortcutButton", "imageUrl: $imageUrl, imageUri: $imageUri")
    WidgetAsyncCircleIconButton(imageUrl, imageUri, size, isEnabled, action, "")
}
