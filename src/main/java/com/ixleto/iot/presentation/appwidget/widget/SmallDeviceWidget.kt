/*
 * Renders one device as a horizontal Glance row for a small app widget: a bold title, a thumbnail
 * that fills the leftover width, then optional Turn On and Turn Off buttons. Three command actions
 * are built from the device's mac, one per WidgetActionType. The row takes the open-device action
 * and the buttons take the other two. Whether each button appears depends only on the device's
 * hasActionOn and hasActionOff flags, not on showActionButtons.
 */
package com.ixleto.iot.presentation.appwidget.widget

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Button
import androidx.glance.ButtonDefaults
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.clickable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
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
import androidx.compose.runtime.Composable

/**
 * Small widget row:
 * - title and thumbnail
 * - Turn On / Turn Off buttons when the device supports them
 * The whole row opens the device unless [showActionButtons] is set.
 */
@Composable
fun DeviceWidgetSmall(
    device: AppWidgetData,
    showActionButtons: Boolean,
) {
    // All three actions are built on every composition whether or not they are used.
    val onMachineClick = buildWidgetCommandAction(device.mac, WidgetActionType.OpenDevice)

    val onBulbClick = buildWidgetCommandAction(device.mac, WidgetActionType.TurnOn)

    val onToyBundleClick = buildWidgetCommandAction(device.mac, WidgetActionType.TurnOff)

    // Copied into locals because each flag is read twice: once for its own button and once for the
    // shared spacer check.
    val hasActionOn = device.hasActionOn
    val hasActionOff = device.hasActionOff

    // With showActionButtons set, the row gets no action of its own instead of the open-device
    // action, so only the buttons carry commands.
    AppWidgetRow(
        if (showActionButtons) GlanceModifier else GlanceModifier.clickable(onMachineClick),
        Alignment.CenterVertically,
        Alignment.CenterHorizontally,
    ) {
        // The positional 1 is the max line count, so a long title is cut to one line.
        Text(
            device.title,
            GlanceModifier.padding(start = 20.dp),
            TextStyle(color = GlanceTheme.colors.secondary, fontSize = 16.sp, fontWeight = FontWeight.Bold),
            1,
        )

        // defaultWeight gives this box the width the title and buttons leave, and the image is
        // centered in it.
        Box(GlanceModifier.fillMaxHeight().defaultWeight(), Alignment.Center) {
            // A null image or null url passes a null Uri on to WidgetAsyncImage.
            WidgetAsyncImage(device.image?.url?.toUriOrNull(), null)
        }

        if (hasActionOn) {
            val cornerShape = GlanceModifier.appWidgetInnerCornerRadius()
            val label = stringResource(R.string.turn_on)
            val colors = ButtonDefaults.buttonColors(GlanceTheme.colors.secondary, GlanceTheme.colors.onSecondary)
            // Arguments are positional: label, action, the corner-radius modifier, a flag, a 10sp
            // style, the colors, and a one-line limit.
            Button(
                label,
                onBulbClick,
                cornerShape,
                false,
                TextStyle(fontSize = 10.sp),
                colors,
                1,
            )
        }

        // This runs when at least one button is present, so the 8dp gap is added even when only
        // one button shows.
        if (hasActionOn || hasActionOff) {
            Spacer(GlanceModifier.width(8.dp))
        }

        // Built the same way as Turn On except for the label and the TurnOff action, so any style
        // change has to be made in both places.
        if (hasActionOff) {
            val cornerShape = GlanceModifier.appWidgetInnerCornerRadius()
            val label = stringResource(R.string.turn_off)
            val colors = ButtonDefaults.buttonColors(GlanceTheme.colors.secondary, GlanceTheme.colors.onSecondary)
            Button(
                label,
                onToyBundleClick,
                cornerShape,
                false,
                TextStyle(fontSize = 10.sp),
                colors,
                1,
            )
        }
    }
}
