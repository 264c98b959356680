/*
 * Configures a widget the launcher just pinned: after a 3-second wait it finds the saved user
 * device by MAC address, refreshes the devices repository and resolves the full device from it. It
 * then builds widget data from loaded images, falling back to base data, and passes it to
 * createNewWidget for the Glance widget whose app widget id equals pinnedAppWidgetId. If the user
 * device, the device or that Glance id is missing, run returns without creating anything.
 */
package app.velvadex

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import com.ixleto.iot.domain.appwidget.AppWidgetParams
import com.ixleto.iot.domain.appwidget.baseAppWidgetData
import com.ixleto.iot.domain.appwidget.createNewWidget
import com.ixleto.iot.domain.appwidget.loadAppWidgetImages
import com.ixleto.iot.presentation.appwidget.receiver.AppWidgetPinnedReceiver
import com.ixleto.iot.presentation.appwidget.widget.AppWidget
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.devices.getDeviceByUserDevice
import com.gardaria.core.utils.AppThemeMode
import kotlinx.coroutines.delay
import java.util.UUID

class VelvaDexCoroutine(
    private val themeMode: AppThemeMode,
    private val isDynamic: Boolean,
    private val alpha: Float,
    private val pinnedReceiver: AppWidgetPinnedReceiver,
    private val macAddress: String,
    private val context: Context,
    private val pinnedAppWidgetId: Int
) {
    suspend fun run() {
        // Suspends for 3000 ms first; cancelling the calling coroutine during this wait ends run
        // before any lookup.
        delay(3000)

        val params = AppWidgetParams(
            themeMode,
            isDynamic,
            alpha
        )

        val userDevice = pinnedReceiver.appDatabase.userDeviceDao()
            .selectByMac(macAddress)

        if (userDevice != null) {
            pinnedReceiver.devicesRepository.refreshDevices(true)
            val device = pinnedReceiver.devicesRepository.getDeviceByUserDevice(userDevice)
            if (device != null) {
                // A fresh random id for each run, shared by image loading and the created widget
                // data.
                val appWidgetId: String = UUID.randomUUID().toString()
                val deviceItem = UserDeviceItem(userDevice, device)
                var appWidgetData =
                    loadAppWidgetImages(context, appWidgetId, deviceItem, null).second

                val service = GlanceAppWidgetManager(context)
                val glanceIds: List<GlanceId> = service.getGlanceIds(AppWidget::class.java)

                // The widget that the launcher placed, as its pin callback names it.
                val id: GlanceId? = glanceIds.firstOrNull { service.getAppWidgetId(it) == pinnedAppWidgetId }

                if (id != null) {
                    if (appWidgetData == null) {
                        appWidgetData = deviceItem.baseAppWidgetData(appWidgetId)
                    }

                    createNewWidget(context, id, appWidgetId, appWidgetData, params)
                }
            }
        }
    }
}
