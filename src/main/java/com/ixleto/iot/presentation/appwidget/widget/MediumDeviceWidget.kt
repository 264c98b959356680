/*
 * Draws the medium-size home-screen widget for one device as a single horizontal row. The row
 * holds a 2x2 shortcut grid on the left, the device image in a weighted box in the middle, and a
 * column with the title and optional on and off buttons on the right. All the click actions are
 * built from the device mac through buildWidgetCommandAction. The isEnabled flag is passed to the
 * shortcuts negated, and it also decides whether the whole row opens the device when tapped.
 */
package com.ixleto.iot.presentation.appwidget.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Button
import androidx.glance.ButtonDefaults
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.clickable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import com.ixleto.iot.R
import com.ixleto.iot.domain.appwidget.AppWidgetData
import com.ixleto.iot.presentation.appwidget.WidgetActionType
import com.ixleto.iot.presentation.appwidget.buildWidgetCommandAction
import com.ixleto.iot.presentation.appwidget.style.AppWidgetRow
import com.ixleto.iot.presentation.appwidget.style.WidgetAsyncImage
import com.ixleto.iot.presentation.appwidget.style.appWidgetInnerCornerRadius
import com.ixleto.iot.presentation.appwidget.style.stringResource
import com.gardaria.core.ext.toUriOrNull

@Composable
fun DeviceWidgetMedium(device: AppWidgetData, isEnabled: Boolean) {
    // All three actions use the same device mac and differ only in WidgetActionType. They are
    // built even when the matching button ends up hidden.
    val openAction = buildWidgetCommandAction(device.mac, WidgetActionType.OpenDevice)
    val onAction = buildWidgetCommandAction(device.mac, WidgetActionType.TurnOn)
    val offAction = buildWidgetCommandAction(device.mac, WidgetActionType.TurnOff)
    val hasActionOn = device.hasActionOn
    val hasActionOff = device.hasActionOff
    // The open action is attached to the whole row only when isEnabled is false. When isEnabled is
    // true the row gets the plain modifier and no click handler.
    AppWidgetRow(
        modifier = if (isEnabled) GlanceModifier else GlanceModifier.clickable(openAction),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // SquareShortcuts gets the negated flag. It draws nothing unless device.shortcuts has
        // exactly four entries, and in that case the image box below takes the freed width.
        SquareShortcuts(
            modifier = GlanceModifier.fillMaxHeight(),
            mac = device.mac,
            shortcuts = device.shortcuts,
            isEnabled = !isEnabled,
        )
        // defaultWeight lets this box take whatever width the shortcut grid, the 4dp spacer and
        // the title column leave over.
        Box(
            modifier = GlanceModifier.fillMaxHeight().defaultWeight(),
            contentAlignment = Alignment.Center,
        ) {
            // A missing image or a missing url gives null here, so the image composable receives
            // no source.
            WidgetAsyncImage(device.image?.url?.toUriOrNull(), null)
        }
        Spacer(modifier = GlanceModifier.width(4.dp))
        Column(
            modifier = GlanceModifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This spacer and the ones after the title and after the button row all have equal
            // weight. They split the spare column height three ways, so the title and the buttons
            // sit evenly spaced vertically.
            Spacer(modifier = GlanceModifier.defaultWeight())
            // maxLines = 1 keeps a long title on one line so it cannot push the button row down.
            Text(
                text = device.title,
                style = TextStyle(
                    color = GlanceTheme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                ),
                maxLines = 1,
            )
            Spacer(modifier = GlanceModifier.defaultWeight())
            Row {
                // The turn-on button exists only when hasActionOn is true. If both flags are false
                // the Row is empty and adds no width.
                if (hasActionOn) {
                    Button(
                        modifier = GlanceModifier.appWidgetInnerCornerRadius(),
                        text = stringResource(R.string.turn_on),
                        onClick = onAction,
                        enabled = false,
                        style = TextStyle(fontSize = 10.sp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = GlanceTheme.colors.secondary,
                            contentColor = GlanceTheme.colors.onSecondary,
                        ),
                        maxLines = 1,
                    )
                }
                // The 8dp gap is added whenever at least one of the two buttons is present.
                if (hasActionOn || hasActionOff) {
                    Spacer(modifier = GlanceModifier.width(8.dp))
                }
                if (hasActionOff) {
                    Button(
                        modifier = GlanceModifier.appWidgetInnerCornerRadius(),
                        text = stringResource(R.string.turn_off),
                        onClick = offAction,
                        enabled = false,
                        style = TextStyle(fontSize = 10.sp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = GlanceTheme.colors.secondary,
                            contentColor = GlanceTheme.colors.onSecondary,
                        ),
                        maxLines = 1,
                    )
                }
            }
            Spacer(modifier = GlanceModifier.defaultWeight())
        }
    }
}
