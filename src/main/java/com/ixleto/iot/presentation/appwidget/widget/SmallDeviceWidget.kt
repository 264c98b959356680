package com.ixleto.iot.presentation.appwidget.widget

import B7.u0
import N2.w
import O2.b_2
import P3.D_2
import W2.u
import X3.f_2
import app.ui.style.c_2
import app.ui.style.g_2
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
    // All three actions are built on every composition and address the device by its mac;
    // OpenDevice is used only when showActionButtons is false.
    val onMachineClick = buildWidgetCommandAction(device.mac, WidgetActionType.OpenDevice)

    val onBulbClick = buildWidgetCommandAction(device.mac, WidgetActionType.TurnOn)

    val onToyBundleClick = buildWidgetCommandAction(device.mac, WidgetActionType.TurnOff)

    val hasActionOn = device.hasActionOn
    val hasActionOff = device.hasActionOff

    // With showActionButtons set, the row gets w.a instead of the open-device action, so only the
    // buttons carry commands.
    AppWidgetRow(
        if (showActionButtons) w.a else b_2(onMachineClick, 0),
        1,
        1,
    ) {
        c1.c_2.e(
            device.title,
            W2.q_2(f_2.K(20f), f_2.K(0f), f_2.K(0f), f_2.K(0f)),
            g_2(N2.p.e.current.e, A.a.F(16), b3.b_2(), c_2()),
            1,
        )

        D_2.a((this as u).a(c1.c_2.o(w.a)), W2.c_2.d) {
            // A missing image or an unparsable url passes null to WidgetAsyncImage.
            WidgetAsyncImage(device.image?.url?.toUriOrNull(), null)
        }

        if (hasActionOn) {
            val cornerShape = w.a.appWidgetInnerCornerRadius()
            val label = stringResource(R.string.turn_on)
            val colors = N2.g_2(N2.p.e.current.e, N2.p.e.current.f)
            u0.b(
                label,
                onBulbClick,
                cornerShape,
                false,
                g_2(null, A.a.F(10), null, null),
                colors,
                1,
            )
        }

        // This runs when at least one button is present, so the 8f element is added even when only
        // one button shows.
        if (hasActionOn || hasActionOff) {
            com.bumptech.glide.c_2.f(c1.c_2.J(8f))
        }

        // Checked after the On button, so Turn Off always follows Turn On when both exist.
        if (hasActionOff) {
            val cornerShape = w.a.appWidgetInnerCornerRadius()
            val label = stringResource(R.string.turn_off)
            val colors = N2.g_2(N2.p.e.current.e, N2.p.e.current.f)
            u0.b(
                label,
                onToyBundleClick,
                cornerShape,
                false,
                g_2(null, A.a.F(10), null, null),
                colors,
                1,
            )
        }
    }
}
