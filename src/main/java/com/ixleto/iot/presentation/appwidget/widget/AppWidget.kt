/*
 * Renders a home-screen widget for one device with Glance. provideGlance reads the stored
 * AppWidgetState, wraps it in WidgetTheme and passes it to Content. Content picks a small, medium
 * or large layout from the size the launcher gives and lays a loading overlay on top. The state is
 * kept through AppWidgetStateDefinition, and onDelete reads it again to remove the widget's cached
 * images.
 */
package com.ixleto.iot.presentation.appwidget.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.LocalSize
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import com.ixleto.iot.domain.appwidget.AppWidgetState
import com.ixleto.iot.domain.appwidget.AppWidgetStateDefinition
import com.ixleto.iot.domain.appwidget.deleteCachedWidgetImages
import com.ixleto.iot.presentation.appwidget.style.WidgetTheme

class AppWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val widgetState = currentState<AppWidgetState>()

            WidgetTheme(
                widgetParams = widgetState.params
            ) {
                Content(widgetState = widgetState)
            }
        }
    }

    companion object {
        private val size4x1 = DpSize(280.dp, 50.dp)

        private val size4x2_1 = DpSize(280.dp, 70.dp)

        private val size4x2_2 = DpSize(280.dp, 80.dp)

        private val size4x2_3 = DpSize(280.dp, 95.dp)

        private val size4x3 = DpSize(280.dp, 170.dp)
    }

    /**
     * In Responsive mode Glance composes Content once for each listed size, and LocalSize then
     * equals exactly one of these values, so Content can match sizes with plain equality.
     */
    override val sizeMode: SizeMode = SizeMode.Responsive(
        setOf(size4x1, size4x2_1, size4x2_2, size4x2_3, size4x3)
    )

    @Composable
    fun Content(
        widgetState: AppWidgetState,
    ) {
        val size = LocalSize.current
        val device = widgetState.device
        val isLoading = widgetState.isLoading

        // Every width is 280dp, so height alone picks the layout: 50dp is small, 70, 80 and 95dp
        // are medium, and 170dp is large. A size not in this list draws no layout, only the
        // overlay.
        when (size) {
            size4x1 -> DeviceWidgetSmall(device, isLoading)
            size4x2_1 -> DeviceWidgetMedium(device, isLoading)
            size4x2_2 -> DeviceWidgetMedium(device, isLoading)
            size4x2_3 -> DeviceWidgetMedium(device, isLoading)
            size4x3 -> DeviceWidgetLarge(device, isLoading)
        }

        if (isLoading) {
            // Dimmed overlay over the widget while its data is loading
            Box(
                modifier = GlanceModifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }

    /**
     * Reads the stored state for this id to learn which cached images belong to the widget being
     * removed.
     */
    override suspend fun onDelete(context: Context, glanceId: GlanceId) {
        val widgetState = getAppWidgetState<AppWidgetState>(context, glanceId)
        deleteCachedWidgetImages(context, widgetState)
    }

    override val stateDefinition = AppWidgetStateDefinition
}
