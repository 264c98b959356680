/*
 * Handles a pinned-widget broadcast by reading the device MAC, theme, dynamic-color flag, alpha
 * and widget id from its extras. These go, with the receiver and context, to a VelvaDexCoroutine
 * run on the IO dispatcher. Missing or empty extras, or an empty MAC, end it early.
 */
package com.ixleto.iot.presentation.appwidget.receiver

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.gardaria.core.data.db.AppDatabase
import com.gardaria.core.domain.devices.DevicesRepository
import com.gardaria.core.utils.AppThemeMode
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.velvadex.VelvaDexCoroutine

@AndroidEntryPoint
class AppWidgetPinnedReceiver : Hilt_AppWidgetPinnedReceiver() {

    @Inject
    lateinit var devicesRepository: DevicesRepository

    @Inject
    lateinit var appDatabase: AppDatabase

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        val extras = intent?.extras ?: return
        if (extras.isEmpty) return
        val deviceMac = extras.getString("DEVICE_MAC", "").orEmpty()
        if (deviceMac.isEmpty()) return
        val themeName: String = extras.getString("THEME", "Default")
        // A name matching no AppThemeMode constant makes enumValueOf throw, so the theme falls
        // back to Default; an absent extra yields "Default" directly.
        val appTheme = try {
            enumValueOf<AppThemeMode>(themeName)
        } catch (e: Exception) {
            null
        } ?: AppThemeMode.Default
        val isDynamicColor = extras.getBoolean("IS_DYNAMIC", false)
        val alpha = extras.getFloat("ALPHA", 1f)
        // This stays INVALID_APPWIDGET_ID when the intent carries no widget id.
        val appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

        // onReceive runs on the main thread, so the work moves to IO.
        CoroutineScope(Dispatchers.IO).launch {
            VelvaDexCoroutine(appTheme, isDynamicColor, alpha, this@AppWidgetPinnedReceiver, deviceMac, context, appWidgetId).run()
        }
    }
}
