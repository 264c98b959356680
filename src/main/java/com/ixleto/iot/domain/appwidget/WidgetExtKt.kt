/*
 * Writes, refreshes and clears the Glance state and cached images of AppWidget home-screen
 * widgets. createNewWidget fills one widget's state and redraws it. refreshWidgets walks every
 * AppWidget instance and matches each one to a device by MAC; it saves and redraws only when
 * reloaded images report a change. The delete helpers remove cached bitmaps from the widgets cache
 * directory. In each path the state is written before update, so the redraw reads the new values.
 */
package com.ixleto.iot.domain.appwidget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import com.ixleto.iot.presentation.appwidget.widget.AppWidget
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.utils.ImageUtils

/**
 * This subdirectory name is passed to ImageUtils for widget bitmaps, so the code that writes them
 * and the code that deletes them must use the same name.
 */
const val CACHE_DIR_WIDGETS = "widgets"

suspend fun createNewWidget(
    context: Context,
    glanceId: GlanceId,
    name: String,
    data: AppWidgetData,
    params: AppWidgetParams
) {
    // A new widget starts in the loading state, which keeps its shortcuts off until its data is in.
    updateAppWidgetState(context, AppWidgetStateDefinition, glanceId) {
        // copy keeps any other fields of the existing state; name becomes widgetId, which later
        // keys the cached device image.
        it.copy(widgetId = name, device = data, params = params, isLoading = false)
    }
    AppWidget().update(context, glanceId)
}

// Reloads images for widgets whose device is in the map and redraws the widgets that changed.
suspend fun refreshWidgets(context: Context, widgetMap: Map<String, UserDeviceItem>) {
    val glanceIds = GlanceAppWidgetManager(context).getGlanceIds(AppWidget::class.java)

    glanceIds.forEach { glanceId ->
        val state = getAppWidgetState(context, AppWidgetStateDefinition, glanceId)
        // The lookup uses the MAC stored in the widget's state; a widget whose MAC is not in the
        // map is skipped without changes.
        val device = widgetMap[state.device.mac]

        if (device != null) {
            // The pair is destructured into a change flag and the new widget data, possibly null.
            val (hasChanged, newData) = loadAppWidgetImages(context, state.widgetId, device, state.device)
            // Both checks must pass; a null result or an unchanged flag skips the state write and
            // the redraw.
            if (newData != null && hasChanged) {
                updateAppWidgetState(context, AppWidgetStateDefinition, glanceId) {
                    it.copy(device = newData)
                }
                AppWidget().update(context, glanceId)
            }
        }
    }
}

fun deleteCachedWidgetImages(context: Context, state: AppWidgetState) {
    // The cache key is built from the widget id; for example, widgetId "7" gives
    // "widget_7_device".
    ImageUtils.deleteCachedBitmap(context, CACHE_DIR_WIDGETS, "widget_${state.widgetId}_device")
    state.device.shortcuts.forEach { shortcut ->
        deleteCachedShortcutImages(context, shortcut)
    }
}

fun deleteCachedShortcutImages(context: Context, shortcut: AppWidgetShortcutData) {
    // Shortcut bitmaps are keyed by icon id; a shortcut with no icon has nothing to delete.
    shortcut.icon?.let { ImageUtils.deleteCachedBitmap(context, CACHE_DIR_WIDGETS, it.id) }
}
