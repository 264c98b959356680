/*
 * Draws the tallest widget layout for one device: a header row with the title and optional on and
 * off buttons, the device image filling the middle, and shortcuts at the bottom. Each command is
 * built from the device's mac with a WidgetActionType, and the loading flag removes the
 * whole-widget tap and disables the shortcut row.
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
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import com.ixleto.iot.R
import com.ixleto.iot.domain.appwidget.AppWidgetData
import com.ixleto.iot.presentation.appwidget.WidgetActionType
import com.ixleto.iot.presentation.appwidget.buildWidgetCommandAction
import com.ixleto.iot.presentation.appwidget.style.AppWidgetColumn
import com.ixleto.iot.presentation.appwidget.style.WidgetAsyncImage
import com.ixleto.iot.presentation.appwidget.style.appWidgetInnerCornerRadius
import com.ixleto.iot.presentation.appwidget.style.stringResource
import com.gardaria.core.ext.toUriOrNull

@Composable
fun DeviceWidgetLarge(device: AppWidgetData, loading: Boolean) {
    // turnOn holds the OpenDevice action and is bound to a tap anywhere on the column; the TurnOn
    // and TurnOff actions are bound only to the two buttons.
    val turnOn = buildWidgetCommandAction(device.mac, WidgetActionType.OpenDevice)
    val turnOnIntable = buildWidgetCommandAction(device.mac, WidgetActionType.TurnOn)
    val turnOffIntable = buildWidgetCommandAction(device.mac, WidgetActionType.TurnOff)

    val showTurnOn = device.hasActionOn

    val showTurnOff = device.hasActionOff

    // While loading is true the column has no click handler, so a tap can't fire OpenDevice during
    // loading.
    AppWidgetColumn(
        modifier = if (loading) GlanceModifier else GlanceModifier.clickable(turnOn),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = GlanceModifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val title = device.title
            // defaultWeight lets the title take whatever width the buttons and spacers leave,
            // which keeps the buttons at the right edge; a long title is cut to one line.
            Text(
                text = title,
                modifier = GlanceModifier.defaultWeight(),
                style = TextStyle(
                    color = GlanceTheme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start
                ),
                maxLines = 1
            )

            Spacer(GlanceModifier.width(4.dp))

            if (showTurnOn) {
                Button(
                    text = stringResource(R.string.turn_on),
                    onClick = turnOnIntable,
                    modifier = GlanceModifier.appWidgetInnerCornerRadius(),
                    enabled = false,
                    style = TextStyle(fontSize = 10.sp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = GlanceTheme.colors.secondary,
                        contentColor = GlanceTheme.colors.onSecondary
                    ),
                    maxLines = 1
                )
            }

            // A single 8dp gap is added whenever any button shows: it falls between the buttons
            // when both show, after On when only On shows, and before Off when only Off shows. For
            // example, with only Off the title and button sit 4 + 8 = 12dp apart.
            if (showTurnOn || showTurnOff) {
                Spacer(GlanceModifier.width(8.dp))
            }

            if (showTurnOff) {
                Button(
                    text = stringResource(R.string.turn_off),
                    onClick = turnOffIntable,
                    modifier = GlanceModifier.appWidgetInnerCornerRadius(),
                    enabled = false,
                    style = TextStyle(fontSize = 10.sp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = GlanceTheme.colors.secondary,
                        contentColor = GlanceTheme.colors.onSecondary
                    ),
                    maxLines = 1
                )
            }
        }

        // fillMaxSize with defaultWeight makes the image box take the height left between the
        // header row and the shortcut row, with 10dp above and below.
        Box(
            modifier = GlanceModifier.fillMaxSize().defaultWeight().padding(vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            // A device with no image and a url that can't be parsed both pass null to
            // WidgetAsyncImage.
            val imageUrl = device.image?.url

            WidgetAsyncImage(imageUrl?.toUriOrNull(), null)
        }

        // The last argument is !loading, so the shortcut row gets false while the widget is
        // loading.
        RowShortcuts(GlanceModifier.fillMaxWidth(), device.mac, device.shortcuts, !loading)
    }
}
